/*
 * Tests the settings screens. For MainSettings it covers the theme, the restart rules, launcher
 * icon aliases, the changelog, link pages, card settings, donation and greyed-out options; it also
 * covers the CardSettings list and wording and LinkViewer pages with and without a network. The
 * helpers build a settings activity and call a preference's click listener. They detect a restart
 * as a started intent equal to the package launch intent, read a launcher alias's enabled state
 * and match a logged analytics event by its printed bundle.
 */
package com.velnemex.quickreboot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;

import app.reboot.AliasTable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnemex.quickreboot.settings.CardSettings;
import com.velnemex.quickreboot.settings.MainSettings;
import com.velnemex.quickreboot.utilities.LinkViewer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppCase {

    /**
     * Alias component names are this prefix plus a suffix such as Red or Base.
     */
    static final String A = "com.velnemex.quickreboot.activities.aliases.QRMain";

    MainSettings settings() {
        return Robolectric.buildActivity(MainSettings.class).setup().get();
    }

    static void click(MainSettings s, String key) {
        Preference p = s.findPreference(key);
        // Calls the listener directly, which skips the preference's own click handling, and throws
        // if no listener was set.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    boolean restarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories but not extras, so
        // any launch intent for the package counts as a restart.
        return i != null && i.filterEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    int state(String alias) {
        // Reads COMPONENT_ENABLED_STATE_DEFAULT for an alias that was never switched.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, A + alias));
    }

    boolean logged(String e) {
        // Matches the exact Bundle printout, so an event whose bundle carries a second key would
        // not match.
        return FirebaseAnalytics.events.contains("app_settings Bundle[{" + e + "}]");
    }

    @Test
    public void themeChangeRestartsApp() {
        MainSettings s = settings();
        ((ListPreference) s.findPreference("pref_app_theme")).setValue("appLight");
        assertTrue(restarted(s));
        assertTrue(logged("update_theme=appLight"));
    }

    @Test
    public void restartRuleByKey() {
        MainSettings s = settings();
        // Each listed key is written as the string "x", and none may start the launch intent.
        for (String k : new String[]{"pref_pm_reboot", "pref_pm_shutdown", "pref_use_alt_download", "pref_show_dialog",
                "confirm_action_list", "pref_recovery_behavior", "widget_theme", "pref_app_icon"}) {
            prefs.edit().putString(k, "x").commit();
            assertFalse(k, restarted(s));
        }
        prefs.edit().putBoolean("pref_sec_override", true).commit();
        // pref_sec_override is the one key here whose change restarts the app.
        assertTrue(restarted(s));
    }

    @Test
    public void iconChoiceSwitchesLauncherAlias() {
        MainSettings s = settings();
        ListPreference p = (ListPreference) s.findPreference("pref_app_icon");
        // Choosing red enables the Red alias and disables Base. It also sets the version
        // preference's icon to the red launcher icon and logs update_icon.
        p.getOnPreferenceChangeListener().onPreferenceChange(p, "red");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("Red"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("Base"));
        assertEquals(R.mipmap.ic_launcher_red, shadowOf(s.versionPref.getIcon()).getCreatedFromResId());
        assertTrue(logged("update_icon=red"));
    }

    @Test
    public void unknownIconKeysChangeNothing() {
        // Unknown or null keys map to no alias, and the icon falls back to the default launcher
        // icon.
        AliasTable t = new AliasTable();
        assertNull(t.aliasFor("nope"));
        assertNull(t.aliasFor(null));
        assertEquals(R.mipmap.ic_launcher, t.iconFor("nope"));
        // With an unknown stored icon, changing to red switches no alias: both stay at the default
        // state, and no toast appears.
        prefs.edit().putString("pref_app_icon", "nope").commit();
        MainSettings s = settings();
        ListPreference p = (ListPreference) s.findPreference("pref_app_icon");
        p.getOnPreferenceChangeListener().onPreferenceChange(p, "red");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("Red"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("Base"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void changelogShowsDialog() {
        click(settings(), "show_changelog");
        assertEquals(app.getString(R.string.changelog_title), shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void pagesOpenLinkViewer() {
        MainSettings s = settings();
        String[] keys = {"pref_legal_info", "pref_os_licenses", "pref_contributors"};
        for (int i = 0; i < 3; i++) {
            click(s, keys[i]);
            Intent in = shadowOf(s).getNextStartedActivity();
            assertEquals(LinkViewer.class.getName(), in.getComponent().getClassName());
            // The three keys open LinkViewer with pageType 0, 1 and 2 in that order.
            assertEquals(i, in.getIntExtra("pageType", -1));
        }
    }

    @Test
    public void cardSettingsRestartOnlyWhenChanged() {
        // prefsChanged is static and survives between tests, so it is reset before the check.
        CardSettings.prefsChanged = false;
        ActivityController<MainSettings> c = Robolectric.buildActivity(MainSettings.class).setup();
        MainSettings s = c.get();
        click(s, "show_card_settings");
        Intent req = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(CardSettings.class.getName(), req.getComponent().getClassName());
        // A result with nothing changed must not restart the app.
        shadowOf(s).receiveResult(req, Activity.RESULT_OK, null);
        assertFalse(restarted(s));
        // Main is paused while CardSettings runs, as on a device. Unticking the fast card there
        // makes the next result restart the app.
        c.pause();
        Robolectric.buildActivity(CardSettings.class, req).setup().get().fastCardPref.setChecked(false);
        c.resume();
        shadowOf(s).receiveResult(req, Activity.RESULT_OK, null);
        assertTrue(restarted(s));
    }

    @Test
    public void donateOpensLink() {
        MainSettings s = settings();
        click(s, "donate");
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Donate opens a view intent on a fixed address and logs donate=pressed.
        assertEquals("http://donate.example/", i.getDataString());
        assertTrue(logged("donate=pressed"));
    }

    @Test
    public void hiddenCardsGreyOutTheirOptions() {
        // Enabled states are checked on a new settings activity after each change. Hiding the
        // power-off card greys only pm_shutdown, and hiding the bootloader card greys alt download
        // and the security override.
        prefs.edit().putBoolean("pref_show_poweroff_card", false).commit();
        MainSettings s = settings();
        assertFalse(s.findPreference("pref_pm_shutdown").isEnabled());
        assertTrue(s.findPreference("pref_use_alt_download").isEnabled());
        prefs.edit().putBoolean("pref_show_poweroff_card", true).putBoolean("pref_show_bl_card", false).commit();
        s = settings();
        assertTrue(s.findPreference("pref_pm_shutdown").isEnabled());
        assertFalse(s.findPreference("pref_use_alt_download").isEnabled());
        assertFalse(s.findPreference("pref_sec_override").isEnabled());
    }

    @Test
    public void cardSettingsListCardsWithWording() {
        PreferenceScreen ps = Robolectric.buildActivity(CardSettings.class).setup().get().getPreferenceScreen();
        // CardSettings lists exactly seven cards, all check boxes.
        assertEquals(7, ps.getPreferenceCount());
        for (int i = 0; i < 7; i++) assertTrue(ps.getPreference(i) instanceof CheckBoxPreference);
        assertEquals("Fastboot card", ps.findPreference("pref_show_bl_card").getTitle());
        assertEquals("Show the " + app.getString(R.string.screen_lock_title) + " card on the main screen",
                ps.findPreference("pref_show_lock_card").getSummary());
        // On a Samsung device, the bootloader card becomes the download mode card with its own
        // summary, checked on a new activity.
        prefs.edit().putBoolean("isSamsungDevice", true).commit();
        Preference bl = Robolectric.buildActivity(CardSettings.class).setup().get().blCardPref;
        assertEquals("Download mode card", bl.getTitle());
        assertEquals(app.getString(R.string.pref_show_download_card_summary), bl.getSummary());
    }

    @Test
    public void privacyPageNeedsNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no network, LinkViewer toasts network_error and finishes at once. url(0) then
        // restores a network to check that page 0 loads an https privacy page.
        Activity a = Robolectric.buildActivity(LinkViewer.class, new Intent().putExtra("pageType", 0)).setup().get();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("https://www.developer.example/privacy.html", url(0));
    }

    @Test
    public void rawPagesLoad() throws Exception {
        assertEquals("file:///android_res/raw/license.html", url(1));
        assertEquals("file:///android_res/raw/contributors.html", url(2));
        // read returns -1 only at end of stream, so a result of 0 or more proves each raw page has
        // at least one byte.
        assertTrue(app.getResources().openRawResource(R.raw.license).read() >= 0);
        assertTrue(app.getResources().openRawResource(R.raw.contributors).read() >= 0);
    }

    String url(int page) {
        // Sets a connected Wi-Fi network first so LinkViewer stays open, then returns the last URL
        // its web view loaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED));
        Activity a = Robolectric.buildActivity(LinkViewer.class, new Intent().putExtra("pageType", page)).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
