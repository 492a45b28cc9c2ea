// Stand-in for the root shell library: the phone's root shell is a device, so this runs nothing on
// this machine; it only records and prints each command it is given.
package eu.chainfire.libsuperuser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Shell {

    // Whether the phone is rooted; tests may change it.
    public static boolean rooted = true;
    // Each recorded command line, in order.
    public static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    // Runs commands in the given shell: records each command as given (only when rooted).
    public static List<String> run(String shell, String[] commands, String[] environment, boolean wantSTDERR) {
        if (commands != null) {
            for (String command : commands) {
                record(command);
            }
        }
        return new ArrayList<String>();
    }

    static void record(String command) {
        if (rooted) {
            commands.add(command);
            System.out.println("root shell: " + command);
        }
    }

    public static class SU {

        public static boolean available() {
            return rooted;
        }

        // Each array holds alternative forms of one command; the first form succeeds here.
        public static List<String> run(String[] commands) {
            if (commands != null && commands.length > 0) {
                record(commands[0]);
            }
            return new ArrayList<String>();
        }

        // Runs one command line as root.
        public static List<String> run(String command) {
            record(command);
            return new ArrayList<String>();
        }

        // The su version, null when not rooted.
        public static String version(boolean internal) {
            return rooted ? "stand-in su 1.0" : null;
        }
    }
}
