/*
 * Drives the main activity's reboot cards, options menu and social dialog, and checks what each
 * produced: recorded shell commands, dialogs shown, stored preferences and started intents. Each
 * test starts main through startMain, clicks a view or menu item, presses dialog buttons with
 * press, and then inspects Shell.commands, the su log, the preferences and the shadows of dialogs,
 * toasts and the activity.
 */
package com.velnemex.quickreboot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velnemex.quickreboot.activities.QuickRebootMain;
import com.velnemex.quickreboot.settings.MainSettings;
import eu.chainfire.libsuperuser.Shell;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActionsTest extends AppCase {

    @Test
    public void normalRebootCardConfirmsThenRunsRebootWithProgress() {
        QuickRebootMain main = startMain();
        main.findViewById(R.id.normal_reboot).performClick();
        AlertDialog confirm = dialog();
        assertEquals("Start a normal reboot now?", shadowMessage(confirm));
        // With pref_show_dialog unset, Yes records the reboot command, stores it as lastAction and
        // then shows a progress dialog.
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("reboot"), Shell.commands);
        assertEquals("reboot", prefs.getString("lastAction", null));
        // Being the latest dialog shows the progress dialog was opened after the confirm dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    static String shadowMessage(AlertDialog dialog) {
        // String.valueOf turns the CharSequence message, or null as "null", into a String for
        // assertEquals.
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    @Test
    public void otherCardsRunTheirCommandsOnYesWithoutProgressWhenOff() {
        // With progress dialogs off, the confirm dialog stays the latest dialog after Yes, which
        // yes checks with assertSame.
        prefs.edit().putBoolean("pref_show_dialog", false).commit();
        QuickRebootMain main = startMain();
        int[] ids = {R.id.fast_reboot, R.id.recovery_reboot, R.id.safe_mode_reboot,
                R.id.bootloader_reboot, R.id.power_off, R.id.restart_sysui};
        // These arrays are parallel: the card at ids[i] must record exactly cmds[i].
        String[] cmds = {"setprop ctl.restart zygote", "reboot recovery",
                "setprop persist.sys.safemode 1 && setprop ctl.restart zygote", "reboot bootloader",
                "reboot -p", "killall com.android.systemui || service call activity 42 s16 "
                + "com.android.systemui && am startservice -n com.android.systemui/.SystemUIService"};
        // Because yes joins the commands with "|", a card that records no command or two commands
        // fails the comparison.
        for (int i = 0; i < ids.length; i++) assertEquals(cmds[i], yes(main, ids[i]));
        // With both preferences on, the bootloader card runs the download command. This is checked
        // on a newly started activity built after the change.
        prefs.edit().putBoolean("pref_sec_override", true).putBoolean("pref_use_alt_download", true).commit();
        assertEquals("reboot download", yes(startMain(), R.id.bootloader_reboot));
    }

    /**
     * Clears the recorded commands, clicks the card, presses Yes, and asserts that no new dialog
     * replaced the confirmation; it returns the commands joined by "|".
     */
    private String yes(QuickRebootMain main, int id) {
        Shell.commands.clear();
        main.findViewById(id).performClick();
        AlertDialog confirm = dialog();
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertSame(confirm, ShadowDialog.getLatestDialog());
        return String.join("|", Shell.commands);
    }

    @Test
    public void noRunsNothingAndMissingRootShowsSuperuserDialog() {
        QuickRebootMain main = startMain();
        main.findViewById(R.id.fast_reboot).performClick();
        AlertDialog confirm = dialog();
        // The neutral button acts as No: it closes the dialog and records no command.
        press(confirm, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(confirm.isShowing());
        assertTrue(Shell.commands.isEmpty());
        // With root missing, the same Yes leads to a dialog titled superuser_not_granted_title,
        // which stays showing.
        Shell.rooted = false;
        main.findViewById(R.id.fast_reboot).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.superuser_not_granted_title), shadowOf(dialog()).getTitle());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void listWithoutUiRunsAtOnceWithProgressOnly() {
        // The confirm list lacks "ui", so main cards run without asking. idle then delivers the
        // posted task work.
        prefs.edit().putString("confirm_action_list", "shortcut,widget").commit();
        startMain().findViewById(R.id.safe_mode_reboot).performClick();
        idle();
        assertEquals(List.of("setprop persist.sys.safemode 1 && setprop ctl.restart zygote"), Shell.commands);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Exactly one dialog was ever shown, and it is the progress dialog, so no confirmation
        // appeared.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ProgressDialog);
    }

    @Test
    public void screenLockSendsPowerKeyWithoutDialogOrLastAction() throws Exception {
        startMain().findViewById(R.id.screen_lock).performClick();
        // Screen lock goes through the su log as one line ending in a newline, not through
        // Shell.commands, and sets no lastAction.
        assertEquals("su -c input keyevent KEYCODE_POWER\n", suLog());
        assertNull(dialog());
        assertNull(prefs.getString("lastAction", null));
    }

    /**
     * Lets main inflate its options into a RoboMenu, selects the item and drains the looper. It
     * then returns and consumes the next started intent, or null if none was started.
     */
    private static Intent menu(QuickRebootMain main, int id) {
        RoboMenu m = new RoboMenu(main);
        main.onCreateOptionsMenu(m);
        main.onOptionsItemSelected(m.findItem(id));
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuOpensSettingsShareAndIssueReport() {
        QuickRebootMain main = startMain();
        // Set after start, so the issue report must read lastAction when the menu item is chosen.
        prefs.edit().putString("lastAction", "fast").commit();
        assertEquals(MainSettings.class.getName(), menu(main, R.id.action_settings).getComponent().getClassName());
        Intent share = menu(main, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.store_link)));
        Intent mail = menu(main, R.id.action_issue_report);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        text = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("\nLast action: fast\n"));
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The report path must then start nothing and toast
        // send_email_error.
        shadowOf(app).checkActivities(true);
        assertNull(menu(main, R.id.action_issue_report));
        assertEquals(main.getString(R.string.send_email_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialDialogOpensPagesAndNeedsNetwork() {
        QuickRebootMain main = startMain();
        // Each of the three social buttons must start a view intent; a set size of 3 proves the
        // three pages differ.
        menu(main, R.id.action_social);
        Set<String> pages = new HashSet<>();
        for (int id : new int[] {R.id.social_googleplus, R.id.social_twitter, R.id.social_xda}) {
            dialog().findViewById(id).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            pages.add(page.getDataString());
        }
        assertEquals(3, pages.size());
        AlertDialog social = dialog();
        // Null network info means no connection: opening social again only toasts network_error,
        // and assertSame shows no new dialog appeared.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(main, R.id.action_social);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertSame(social, dialog());
    }
}
