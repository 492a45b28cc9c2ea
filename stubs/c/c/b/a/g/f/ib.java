// Stand-in for the remote-config value reader (renamed): reads a key from the active config (c) or
// the defaults (d).
package c.c.b.a.g.f;

import android.util.Log;

import java.util.regex.Pattern;

public class ib {

    public static final Pattern a = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern b = Pattern.compile("^(|0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    public final eb c;
    public final eb d;

    public ib(eb active, eb defaults) {
        this.c = active;
        this.d = defaults;
    }

    public static String a(eb source, String key, String type) {
        fb container = source.b();
        String value = container == null ? null : container.c.get(key);
        if (value == null) {
            Log.w("RemoteConfig", "No value of type " + type + " for " + key);
        }
        return value;
    }
}
