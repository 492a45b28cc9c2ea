/*
 * Tests the shortcut installer, which turns a chosen action into a launcher shortcut result, and
 * ShortcutActivity, which runs a shortcut's action. The helpers build the installer from
 * ACTION_CREATE_SHORTCUT and choose an action through the list's change listener and the install
 * preference's click listener. They read the name and extras of the inner shortcut intent, and
 * launch ShortcutActivity with action, confirm and message extras.
 */
package com.velnemex.quickreboot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import com.velnemex.quickreboot.activities.QuickRebootMain;
import com.velnemex.quickreboot.shortcuts.ShortcutActivity;
import com.velnemex.quickreboot.shortcuts.ShortcutInstaller;
import eu.chainfire.libsuperuser.Shell;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShortcutTest extends AppCase {

    private ShortcutInstaller installer() {
        return Robolectric.buildActivity(ShortcutInstaller.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
    }

    /** Chooses an action, presses Install and returns the result intent. */
    private static Intent pick(ShortcutInstaller s, String action) {
        ListPreference p = (ListPreference) s.findPreference("shortcut_action");
        // Calling the change listener directly both selects the action and updates the list's
        // title.
        p.getOnPreferenceChangeListener().onPreferenceChange(p, action);
        Preference i = s.findPreference("shortcut_install");
        i.getOnPreferenceClickListener().onPreferenceClick(i);
        return shadowOf(s).getResultIntent();
    }

    private static String ex(Intent r, String key) {
        // The action, confirm and message strings are carried on the inner shortcut intent, not on
        // the result.
        return r.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).getStringExtra(key);
    }

    private static String name(Intent r) {
        return r.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
    }

    private ShortcutActivity launch(String action, String confirm) {
        Intent i = new Intent(app, ShortcutActivity.class).putExtra("action", action)
                .putExtra("confirm", confirm).putExtra("message", "m");
        return Robolectric.buildActivity(ShortcutActivity.class, i).setup().get();
    }

    @Test
    public void installReturnsAndBroadcastsShortcut() {
        // pastIntro is needed, since without the disclaimer accepted the installer opens main
        // instead.
        pastIntro();
        ShortcutInstaller s = installer();
        Intent r = pick(s, "recovery");
        assertEquals("Recovery", s.findPreference("shortcut_action").getTitle());
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("Recovery", name(r));
        assertEquals("recovery", ex(r, "action"));
        assertEquals("Reboot into recovery now?", ex(r, "confirm"));
        assertEquals("Rebooting…", ex(r, "message"));
        // The same result intent is also sent as a broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().contains(r));
    }

    @Test
    public void installerWithoutDisclaimerOpensMain() {
        installer();
        assertEquals(QuickRebootMain.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void samsungShowsDownloadModeAndAltDownloadLabel() {
        pastIntro();
        prefs.edit().putBoolean("isSamsungDevice", true).commit();
        ShortcutInstaller s = installer();
        // On a Samsung device the fifth entry, index 4, reads Download mode.
        assertEquals("Download mode",
                ((ListPreference) s.findPreference("shortcut_action")).getEntries()[4]);
        Intent r = pick(s, "bl");
        assertEquals("bl", ex(r, "action"));
        assertEquals("Download mode", name(r));
        assertTrue(r.<Intent.ShortcutIconResource>getParcelableExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE).resourceName.endsWith("ic_download_mode"));
        // With alt download on, the same choice stores action dl. Setting isItalian afterwards
        // changes only the name, to Download.
        prefs.edit().putBoolean("pref_use_alt_download", true).commit();
        assertEquals("dl", ex(pick(s, "bl"), "action"));
        s.isItalian = true;
        assertEquals("Download", name(pick(s, "bl")));
    }

    @Test
    public void italianNames() {
        pastIntro();
        ShortcutInstaller s = installer();
        // isItalian is read at install time, so setting the field after creation is enough to
        // switch the names.
        s.isItalian = true;
        assertEquals("Provvisoria", name(pick(s, "safe_mode")));
        assertEquals("Fastboot", name(pick(s, "bl")));
    }

    @Test
    public void rebootingTextFollowsPowerOffAndSysUi() {
        pastIntro();
        ShortcutInstaller s = installer();
        // Power off gets the turning-off text, fast reboot the rebooting text, and System UI its
        // own text.
        assertEquals("Turning off…", ex(pick(s, "pwroff"), "message"));
        assertEquals("Rebooting…", ex(pick(s, "fast"), "message"));
        assertEquals("Restarting System UI…", ex(pick(s, "systemui"), "message"));
    }

    @Test
    public void screenLockShortcutSendsPowerKeyAtOnce() throws Exception {
        // A null confirm extra is passed; screen lock still runs through su at once, finishes the
        // activity and shows no dialog.
        ShortcutActivity a = launch("screen_lock", null);
        assertEquals("su -c input keyevent KEYCODE_POWER\n", suLog());
        assertTrue(a.isFinishing());
        assertNull(dialog());
    }

    @Test
    public void shortcutConfirmsThenRuns() {
        // Because the list names shortcut, the activity asks first and shows the confirm extra as
        // the dialog message.
        prefs.edit().putString("confirm_action_list", "shortcut").commit();
        launch("fast", "Sure?");
        assertEquals("Sure?", shadowOf(dialog()).getMessage());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("setprop ctl.restart zygote"), Shell.commands);
    }

    @Test
    public void hiddenPowerCardsUseIntFormsAtOnce() {
        // The list lacks shortcut, so both launches run at once. With the two power preferences
        // off, reboot and pwroff run as int_reboot and int_pwroff. Commands from both launches
        // accumulate, because nothing clears them in between.
        prefs.edit().putString("confirm_action_list", "ui,widget").putBoolean("pref_pm_reboot", false)
                .putBoolean("pref_pm_shutdown", false).commit();
        launch("reboot", "c");
        idle();
        assertEquals("int_reboot", prefs.getString("lastAction", null));
        launch("pwroff", "c");
        idle();
        assertEquals(Arrays.asList("svc power reboot", "svc power shutdown"), Shell.commands);
    }
}
