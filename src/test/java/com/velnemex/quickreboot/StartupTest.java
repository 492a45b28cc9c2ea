package com.velnemex.quickreboot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.reboot.RebootHelper;
import app.reboot2.IntentRelayActivity;
import app.reboot2.NotificationHelper;
import app.ui.intro.slides.CheckboxSlide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnemex.quickreboot.activities.IntroActivity;
import com.velnemex.quickreboot.activities.QuickRebootMain;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartupTest extends AppCase {

    private QuickRebootMain start() {
        QuickRebootMain main = Robolectric.buildActivity(QuickRebootMain.class).setup().get();
        idle();
        return main;
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private String enc(String s) {
        return new RebootHelper(app).encodeBase64(s);
    }

    @Test
    public void freshLaunchOpensIntroWithNotificationsSetUp() throws Exception {
        assertTrue(StartApp.launch() instanceof IntroActivity);
        NotificationHelper h = NotificationHelper.instance();
        assertTrue(h.context == app && h.style == NotificationHelper.Style.Notification && h.autoCancel);
    }

    @Test
    public void introDoneNeedsDisclaimerThenOpensMain() {
        ActivityController<IntroActivity> c = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = c.get();
        assertEquals(3, intro.getSlides().size());
        intro.nextButton.performClick();
        intro.nextButton.performClick();
        assertFalse(intro.doneButton.isEnabled());
        ((CheckboxSlide) intro.getSlides().get(2)).checkBox.performClick();
        assertTrue(intro.doneButton.isEnabled());
        intro.doneButton.performClick();
        c.destroy();
        assertTrue(prefs.getBoolean("acceptedDisclaimer", false) && prefs.getBoolean("intro_shown", false));
        assertEquals(Arrays.asList("app_introduction Bundle[{status=done}]"), FirebaseAnalytics.events);
        assertEquals(QuickRebootMain.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introLeftWithoutDoneLogsExit() {
        Robolectric.buildActivity(IntroActivity.class).setup().destroy();
        assertEquals(Arrays.asList("app_introduction Bundle[{status=exit}]"), FirebaseAnalytics.events);
        assertFalse(prefs.getBoolean("acceptedDisclaimer", false));
    }

    @Test
    public void mainScreenFirstRunThenSecondRun() {
        prefs.edit().putBoolean("intro_shown", true).putBoolean("pref_show_fast_card", false)
                .putBoolean("pref_sec_override", true).commit();
        QuickRebootMain main = start();
        assertNotNull(main.getSupportActionBar());
        assertEquals(View.GONE, main.fastRebootCard.getVisibility());
        assertEquals(View.VISIBLE, main.recoveryRebootCard.getVisibility());
        assertEquals("Reboot to Download mode", text(main, R.id.bootloader_reboot_title));
        assertTrue(launchIntent().filterEquals(shadowOf(main).getNextStartedActivity()));
        assertEquals(76, prefs.getInt("lastVersionCode", 0));
        assertTrue(prefs.getBoolean("root_event_sent", false));
        assertEquals(2, FirebaseAnalytics.events.size());
        assertTrue(FirebaseAnalytics.events.get(0).startsWith("superuser ")
                && FirebaseAnalytics.events.get(1).startsWith("busybox "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNotNull(main.adView);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

        // second run: no restart, no analytics again, fastboot wording; no network, no ad load
        prefs.edit().remove("pref_sec_override").commit();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, FirebaseAnalytics.events.size());
        assertEquals("Reboot to Fastboot", text(main, R.id.bootloader_reboot_title));
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void changelogOnceAfterUpdateInLightLayout() throws Exception {
        pastIntro();
        prefs.edit().putInt("lastVersionCode", 75).putString("pref_app_theme", "appLight").commit();
        start();
        AlertDialog d = dialog();
        TextView log = (TextView) d.findViewById(R.id.changelog_text);
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/changelog")), "UTF-8"),
                log.getText().toString());
        assertEquals(0xff212121, log.getCurrentTextColor());
        start();
        assertSame(d, dialog());
    }

    @Test
    public void remoteConfigTurnsOnRemoveAdsPromo() {
        server().put("enable_remove_ads", "true");
        server().put("exec_times_minimum_value", "1");
        server().put("remove_ads_videos_required", "5");
        pastIntro();
        prefs.edit().putString(enc("watched_videos"), enc("2")).commit();
        start();
        assertTrue(prefs.getBoolean("enable_remove_ads", false));
        assertEquals(5, prefs.getInt(enc("required_video_ads"), 0));
        assertEquals(enc("0"), prefs.getString(enc("watched_videos"), null));
        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals("Remove ads", shadowOf(d).getTitle().toString());

        // unchanged flag: nothing shown, progress kept
        prefs.edit().putString(enc("watched_videos"), enc("2")).commit();
        start();
        assertSame(d, dialog());
        assertEquals(enc("2"), prefs.getString(enc("watched_videos"), null));
    }

    @Test
    public void remoteConfigBelowMinimumStoresFlagWithoutDialog() {
        server().put("enable_remove_ads", "true");
        server().put("exec_times_minimum_value", "99");
        startMain();
        idle();
        assertTrue(prefs.getBoolean("enable_remove_ads", false));
        assertFalse(prefs.contains(enc("required_video_ads")));
        assertNull(dialog());
    }

    private static java.util.Map<String, String> server() {
        return com.google.firebase.remoteconfig.internal.ConfigFetchHandler.server;
    }

    @Test
    public void relayActivityOpensLaunchActivityAndFinishes() {
        IntentRelayActivity relay = Robolectric.buildActivity(IntentRelayActivity.class,
                new Intent().putExtra("k", "v")).setup().get();
        assertTrue(relay.isFinishing());
        Intent next = shadowOf(relay).getNextStartedActivity();
        assertTrue(launchIntent().filterEquals(next));
        assertEquals("v", next.getStringExtra("k"));
    }
}
