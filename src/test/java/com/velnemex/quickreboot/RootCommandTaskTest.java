/*
 * Exercises RootCommandTask and RebootHelper.confirmAction directly. Each action key must map to
 * one recorded command. The confirm mode and the confirm_action_list string decide between asking
 * and running at once. The screenshot action must toast from a worker thread before sending its
 * key event.
 */
package com.velnemex.quickreboot;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import app.reboot.RebootHelper;
import app.reboot.RootCommandTask;
import com.velnemex.quickreboot.activities.QuickRebootMain;
import eu.chainfire.libsuperuser.Shell;

import java.util.Arrays;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RootCommandTaskTest extends AppCase {

    @Test
    public void eachActionRunsItsCommandAndRootFinishesActivity() {
        QuickRebootMain main = startMain();
        // rec_fish selects the recovery form that touches a file in the cache before rebooting.
        prefs.edit().putString("pref_recovery_behavior", "rec_fish").commit();
        String[][] cases = {{"int_reboot", "svc power reboot"}, {"int_pwroff", "svc power shutdown"},
                {"recovery", "touch /cache/recovery/boot && reboot"},
                {"screen_lock", "input keyevent KEYCODE_POWER"}, {"unknown", ""}};
        for (String[] c : cases) {
            Shell.commands.clear();
            new RootCommandTask().configure(main, false, "msg").execute(c[0]);
            idle();
            // The action name is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], String.join("|", Shell.commands));
        }
        // After the root tasks run, the activity passed to configure is finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void confirmActionAsksByModeAndList() {
        prefs.edit().putBoolean("pref_show_dialog", false).commit();
        RebootHelper helper = new RebootHelper(startMain());
        // Each case is mode, list and whether a dialog is expected. Mode 1 asks when the list
        // names ui, mode 2 when it names shortcut, and mode 3 when it names widget. Mode 1 with
        // "always" and mode 4 with "none" both ask.
        Object[][] cases = {{1, "shortcut,widget", false}, {1, "ui", true}, {2, "ui,widget", false},
                {2, "shortcut", true}, {3, "ui,shortcut", false}, {3, "widget", true},
                {1, "always", true}, {4, "none", true}};
        for (Object[] c : cases) {
            prefs.edit().putString("confirm_action_list", (String) c[1]).commit();
            Shell.commands.clear();
            AlertDialog before = dialog();
            helper.confirmAction((Integer) c[0], "fast", "text", "msg");
            idle();
            // Asking is detected as a new latest dialog object. The next assertion requires that
            // exactly one of asking or running happens.
            boolean asked = dialog() != before;
            assertEquals(Arrays.toString(c), c[2], asked);
            assertEquals(Arrays.toString(c), !asked, !Shell.commands.isEmpty());
        }
    }

    @Test
    public void screenshotToastsFromWorkerThenSendsKey() throws Exception {
        RootCommandTask task = new RootCommandTask().configure(startMain(), false, "msg");
        task.rootCommandMode = false;
        // doInBackground runs on a separate thread so the toast must be posted from a worker; get
        // waits for it, and idle then shows the toast.
        Executors.newSingleThreadExecutor().submit(() -> task.doInBackground("take_screenshot")).get();
        idle();
        assertEquals("Taking a screenshot in 5 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("input keyevent 120"), Shell.commands);
    }
}
