package com.velnemex.quickreboot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.velnemex.quickreboot.activities.QuickRebootMain;
import com.velnemex.quickreboot.bulletin.SmartBulletinHandler;
import com.velnemex.quickreboot.widget.*;
import eu.chainfire.libsuperuser.Shell;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WidgetTest extends AppCase {

    private WidgetInstaller installer(Intent i) {
        return Robolectric.buildActivity(WidgetInstaller.class, i).setup().get();
    }

    private static void choose(WidgetInstaller w, String key, String value) {
        ListPreference p = (ListPreference) w.findPreference(key);
        p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
    }

    private static void install(WidgetInstaller w) {
        Preference i = w.findPreference("widget_install");
        i.getOnPreferenceClickListener().onPreferenceClick(i);
    }

    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private ShadowAppWidgetManager manager() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void installerSavesWidgetAndReturnsId() {
        pastIntro();
        WidgetInstaller w = installer(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        choose(w, "widget_icon", "red");
        choose(w, "widget_theme", "widgetLight");
        assertEquals("Icon of the widget. Chosen: Red", w.findPreference("widget_icon").getSummary());
        assertEquals("Theme of the menu. Chosen: Light", w.findPreference("widget_theme").getSummary());
        assertTrue(w.findPreference("widget_install").isEnabled());
        install(w);
        assertEquals("widgetLight,red",
                app.getSharedPreferences("widgets_parameters", 0).getString("42", null));
        Intent b = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, b.getAction());
        assertEquals(WidgetProvider.class.getName(), b.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        assertEquals(42, shadowOf(w).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void installerWithoutIdStoresNothing() {
        pastIntro();
        WidgetInstaller w = installer(new Intent());
        choose(w, "widget_icon", "red");
        install(w);
        assertTrue(app.getSharedPreferences("widgets_parameters", 0).getAll().isEmpty());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(w).getResultCode());
    }

    @Test
    public void installerAndDialogWithoutDisclaimerOpenMain() {
        installer(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        assertEquals(QuickRebootMain.class.getName(), next());
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class,
                new Intent(app, WidgetActivity.class).putExtra("theme", "widgetDark")).create().get();
        assertEquals(QuickRebootMain.class.getName(), next());
        assertTrue(a.isFinishing());
        // A device throws SuperNotCalledException when onCreate leaves this false.
        assertTrue(ReflectionHelpers.<Boolean>getField(a, "mCalled"));
    }

    /** Stores the widget's value (or none), updates widget 42 and taps it: icon id and theme. */
    private String tap(String stored) {
        if (stored != null)
            app.getSharedPreferences("widgets_parameters", 0).edit().putString("42", stored).commit();
        manager().bindAppWidgetId(42, new ComponentName(app, WidgetProvider.class));
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {42}));
        ImageView v = manager().getViewFor(42).findViewById(R.id.button);
        v.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), i.getComponent().getClassName());
        return shadowOf(v.getDrawable()).getCreatedFromResId() + i.getStringExtra("theme");
    }

    @Test
    public void widgetShowsIconAndOpensThemedDialog() {
        assertEquals(R.mipmap.ic_launcher_red + "widgetLight", tap("widgetLight,red"));
    }

    @Test
    public void widgetFallsBackToDefaults() {
        assertEquals(R.mipmap.ic_launcher + "widgetDark", tap(null));
        assertEquals(R.mipmap.ic_launcher + "widgetDark", tap("widgetLight"));
        assertEquals(R.mipmap.ic_launcher + "widgetLight", tap("widgetLight,pink"));
    }

    private WidgetActivity dialogActivity() {
        pastIntro();
        return Robolectric.buildActivity(WidgetActivity.class,
                new Intent(app, WidgetActivity.class).putExtra("theme", "widgetDark")).setup().get();
    }

    @Test
    public void widgetDialogHidesCardsAndShowsDownloadOnSamsung() {
        prefs.edit().putBoolean("pref_show_fast_card", false).putBoolean("isSamsungDevice", true).commit();
        WidgetActivity a = dialogActivity();
        assertEquals(View.GONE, a.findViewById(R.id.widget_fast).getVisibility());
        assertEquals("Download mode", ((Button) a.findViewById(R.id.widget_bl)).getText());
    }

    @Test
    public void widgetButtonConfirmsThenRuns() {
        prefs.edit().putString("confirm_action_list", "widget").commit();
        dialogActivity().findViewById(R.id.widget_recovery).performClick();
        assertEquals("Reboot into recovery now?", shadowOf(dialog()).getMessage());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("reboot recovery"), Shell.commands);
    }

    @Test
    public void widgetLockSendsPowerKey() throws Exception {
        dialogActivity().findViewById(R.id.widget_screen_lock).performClick();
        assertEquals("su -c input keyevent KEYCODE_POWER\n", suLog());
    }

    @Test
    public void bulletinUpdateSetsEightButtons() {
        SmartBulletinHandler h = new SmartBulletinHandler();
        h.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {1});
        View v = h.remoteViews.apply(app, new FrameLayout(app));
        for (int id : new int[] {R.id.bulletin_normal, R.id.bulletin_fast, R.id.bulletin_recovery,
                R.id.bulletin_safe, R.id.bulletin_bl, R.id.bulletin_pwroff, R.id.bulletin_screen_lock,
                R.id.bulletin_sysui}) v.findViewById(id).performClick();
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction());
        assertEquals(Arrays.asList("Normal", "Fast", "Recovery", "Safe", "Bootloader", "Shutdown",
                "ScreenLock", "SysUI"), sent);
    }

    private void send(String action) {
        new SmartBulletinHandler().onReceive(app, new Intent(action));
        idle();
    }

    @Test
    public void bulletinRunsEachActionWithToast() throws Exception {
        pastIntro();
        String[] cases = {"Normal", "reboot", "Rebooting…", "Fast", "setprop ctl.restart zygote", "Rebooting…",
                "Recovery", "reboot recovery", "Rebooting…",
                "Safe", "setprop persist.sys.safemode 1 && setprop ctl.restart zygote", "Rebooting…",
                "Bootloader", "reboot bootloader", "Rebooting…", "Shutdown", "reboot -p", "Turning off…",
                "SysUI", "killall com.android.systemui ||", "Restarting System UI…"};
        for (int i = 0; i < cases.length; i += 3) {
            Shell.commands.clear();
            send(cases[i]);
            assertTrue(cases[i], Shell.commands.get(0).startsWith(cases[i + 1]));
            assertEquals(cases[i + 2], ShadowToast.getTextOfLatestToast());
        }
        send("ScreenLock");
        assertEquals("su -c input keyevent KEYCODE_POWER\n", suLog());
    }

    @Test
    public void bulletinRefusesWithoutDisclaimerOrRoot() {
        send("Normal");
        assertEquals(QuickRebootMain.class.getName(), next());
        pastIntro();
        Shell.rooted = false;
        send("Normal");
        assertEquals(app.getString(R.string.superuser_bulletin_toast), ShadowToast.getTextOfLatestToast());
    }
}
