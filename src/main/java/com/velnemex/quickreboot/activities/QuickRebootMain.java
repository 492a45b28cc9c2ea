/*
 * Main screen of a root reboot tool. On create it either hands over to the intro screen on a fresh
 * install or inflates the light or default layout. When ads are not marked removed, it starts a
 * remote-config fetch and ad setup. It then shows or hides each reboot card from stored
 * preferences and registers itself as their click listener. A click turns a card into an action
 * tag and dialog texts for the helper's confirmAction. applyRemoteConfig activates fetched values
 * and stores the enable_remove_ads flag. All launch counters, flags and version codes live in the
 * helper's preferences.
 */
package com.velnemex.quickreboot.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.reboot.core.tasks.DelayedAdRunnable;
import app.reboot.core.tasks.RemoteConfigCallback;
import app.reboot.core.tasks.ScreenLockRunnable;
import app.reboot.RebootCallback;
import app.reboot.RebootHelper;
import app.reboot.defaults.Defaults;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.settings.MainSettings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.ActivationListener;
import com.google.firebase.remoteconfig.FetchCompletion;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import eu.chainfire.libsuperuser.Shell;

/**
 * Serves as its own click listener for every card and as the RebootCallback handed to
 * collaborators such as the helper.
 */
public class QuickRebootMain extends AppCompatActivity implements RebootCallback, View.OnClickListener {

    /**
     * Helper owning the SharedPreferences (prefs) and the device actions; created first in
     * onCreate because every later step reads or writes through it.
     */
    public RebootHelper appPrefs;
    public FirebaseAnalytics analytics;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context must be assigned before the helper is built, since the helper is constructed
        // from it.
        context = this;
        appPrefs = new RebootHelper(context);

        // The intro opens only when both conditions hold: the intro flag is unset and no version
        // code was ever stored (the end of onCreate writes 76). super.onCreate is still called
        // because Android throws if an activity leaves onCreate without calling it, and return
        // skips the rest of setup.
        if (!appPrefs.prefs.getBoolean("intro_shown", false) && appPrefs.prefs.getInt("lastVersionCode", 0) == 0) {
            super.onCreate(savedInstanceState);
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        } // shows the intro on the first launch

        // Mobile Ads is initialized before any ad view on this screen can load.
        MobileAds.initialize(this, "ADMOB_APP_ID");

        // The theme has to be set before setContentView so the light layout inflates with the
        // light styles; the safe-mode icon is swapped for its light variant.
        if (appPrefs.getAppTheme().equals("appLight")) {
            setTheme(R.style.AppTheme_NoActionBar_Light);
            setContentView(R.layout.main_light);
            ((ImageView) findViewById(R.id.reboot_safe_mode)).setImageResource(R.drawable.ic_safe_reboot_light);

        } else {
            setContentView(R.layout.main);
        }

        // Preference keys and values here go through the helper's base64 encoding. When the
        // watched-videos key is missing, both it (as "0") and the removed-ads flag (as "false")
        // are seeded together.
        if (!appPrefs.prefs.contains(appPrefs.encodeBase64("watched_videos"))) {
            appPrefs.prefs.edit().putString(appPrefs.encodeBase64("watched_videos"), appPrefs.encodeBase64("0")).apply();
            appPrefs.prefs.edit().putString(appPrefs.encodeBase64("removed_ads"), appPrefs.encodeBase64("false")).apply();
        }
        // A missing key falls back to the encoded "false", and parseBoolean is true only for
        // "true" in any case, so any other decoded value keeps ads on.
        if (!Boolean.parseBoolean(appPrefs.decodeBase64(appPrefs.prefs.getString(appPrefs.encodeBase64("removed_ads"), appPrefs.encodeBase64("false"))))) {
            // adView is assigned only on this path; when ads are removed it stays null, and the
            // later null checks skip the ad handler and all ad lifecycle calls.
            adView = findViewById(R.id.adView);
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetch settings: developer mode off, a 5-second fetch timeout and the library's
            // default minimum fetch interval.
            remoteConfig.metadataClient.setDeveloperModeEnabled(false);
            remoteConfig.metadataClient.setFetchTimeoutInSeconds(5L);
            remoteConfig.metadataClient.setMinimumFetchIntervalInSeconds(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);

            // fetch remote configuration
            ConfigFetchHandler configuration = remoteConfig.fetchHandler;
            // The developer-mode flag is read back from the metadata store and passed into the
            // fetch below.
            boolean deviceIsInDeveloperMode = remoteConfig.metadataClient.frcMetadata.getBoolean("is_developer_mode_enabled", false);
            // The fetch is chained after the cached fetched config loads, on the fetch handler's
            // executor, and receives that cached-config task together with 180 seconds.
            Task<ConfigContainer> fetchTask = configuration.fetchedConfigsCache.get().continueWithTask(configuration.executor, given -> {
                return configuration.fetch(deviceIsInDeveloperMode, 180L, given);
            });
            // A successful fetch records its fetch time through the config's own executor.
            fetchTask.addOnSuccessListener(remoteConfig.executor, remoteConfig::recordFetchTime);
            // IGNORE_RESULT drops the fetched container, so RemoteConfigCallback receives only
            // completion. Registering with the activity removes the listener when the activity
            // stops.
            fetchTask
                    .onSuccessTask(FetchCompletion.IGNORE_RESULT)
                    .addOnCompleteListener(this, new RemoteConfigCallback(this, remoteConfig));
        }

        // On this path super.onCreate runs after the theme and content view are set.
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        // The toolbar becomes the action bar, so the menu from onCreateOptionsMenu appears in it.
        setSupportActionBar(findViewById(R.id.toolbar));
        int lastVersionCode = appPrefs.prefs.getInt("lastVersionCode", 0);
        // 76 is the code stored at the end of every launch. Example: stored 70 shows the
        // changelog, stored 0 (fresh install) and stored 76 do not.
        if ((lastVersionCode != 0) && (lastVersionCode < 76)) {
            appPrefs.showChangelog();
        } // shows the changelog after an update

        //Card layouts
        normalRebootCard = findViewById(R.id.normal_reboot);
        // Each card field is filled from the layout here before any visibility or listener is
        // applied.
        fastRebootCard = findViewById(R.id.fast_reboot);
        recoveryRebootCard = findViewById(R.id.recovery_reboot);
        safeModeRebootCard = findViewById(R.id.safe_mode_reboot);
        powerOffCard = findViewById(R.id.power_off);
        screenLockCard = findViewById(R.id.screen_lock);
        restartSysuiCard = findViewById(R.id.restart_sysui);
        bootloaderRebootCard = findViewById(R.id.bootloader_reboot);
//Set clickable views
        normalRebootCard.setOnClickListener(this);
        // Optional cards default to visible when their preference is unset; a hidden card gets no
        // listener. The normal reboot card is always shown.
        if (!appPrefs.prefs.getBoolean("pref_show_fast_card", true)) {
            fastRebootCard.setVisibility(View.GONE);
        } else {
            fastRebootCard.setOnClickListener(this);
        }
        if (!appPrefs.prefs.getBoolean("pref_show_recovery_card", true)) {
            recoveryRebootCard.setVisibility(View.GONE);
        } else {
            recoveryRebootCard.setOnClickListener(this);
        }
        if (!appPrefs.prefs.getBoolean("pref_show_safe_card", true)) {
            safeModeRebootCard.setVisibility(View.GONE);
        } else {
            safeModeRebootCard.setOnClickListener(this);
        }
        // Visibility of the power-off card, like the bootloader card below, is decided by helper
        // methods rather than a single preference.
        if (!appPrefs.shouldShowPoweroffCard()) {
            powerOffCard.setVisibility(View.GONE);
        } else {
            powerOffCard.setOnClickListener(this);
        }
        if (!appPrefs.prefs.getBoolean("pref_show_lock_card", true)) {
            screenLockCard.setVisibility(View.GONE);
        } else {
            screenLockCard.setOnClickListener(this);
        }

        if (!appPrefs.prefs.getBoolean("pref_show_restart_sysui", true)) {
            restartSysuiCard.setVisibility(View.GONE);
        } else {
            restartSysuiCard.setOnClickListener(this);
        }
        // These views are relabelled below only when the bootloader card is visible.
        ImageView blImageView = findViewById(R.id.reboot_bootloader);
        TextView blTitle = findViewById(R.id.bootloader_reboot_title);
        TextView blSubtitle = findViewById(R.id.bootloader_reboot_text);

        if (!appPrefs.shouldShowBlCard()) {
            bootloaderRebootCard.setVisibility(View.GONE);
        } else {
            // The device counts as Samsung when the override preference is set or the brand
            // property equals "samsung" exactly. The result is stored as isSamsungDevice, which
            // onClick reads back through the helper. Samsung gets download-mode icon and texts;
            // others keep the layout icon and subtitle with a fastboot title.
            if (appPrefs.prefs.getBoolean("pref_sec_override", false) || appPrefs.runCommand("getprop ro.product.brand").equals("samsung")) {
                appPrefs.prefs.edit().putBoolean("isSamsungDevice", true).apply();
                blImageView.setImageResource(R.drawable.ic_download_mode);
                blTitle.setText(String.format(getString(R.string.bootloader_reboot_title), getString(R.string.download_mode_title_text)));
                blSubtitle.setText(getString(R.string.download_mode_text));
            } else {
                appPrefs.prefs.edit().putBoolean("isSamsungDevice", false).apply();
                blTitle.setText(String.format(getString(R.string.bootloader_reboot_title), getString(R.string.fastboot_mode_title_text)));
            }
            bootloaderRebootCard.setOnClickListener(this);
        }
        // A stored execution count below 1 triggers the helper's restartApp before the counter is
        // incremented further down.
        if (appPrefs.getAppExecutions() < 1) {
            appPrefs.restartApp();
        }

        // Superuser version and busybox path are logged once per install; the flag is set only
        // after both events are sent.
        if (!appPrefs.prefs.getBoolean("root_event_sent", false)) {
            Bundle busybox = new Bundle();
            Bundle root = new Bundle();

            root.putString("version", Shell.SU.version(false));
            busybox.putString("path", appPrefs.runCommand("which busybox"));

            FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("superuser", root);
            FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("busybox", busybox);
            appPrefs.prefs.edit().putBoolean("root_event_sent", true).apply();
        }
        // Incrementing the count and storing 76 here makes the next launch skip the intro and the
        // changelog.
        appPrefs.incrementAppExecutions();
        appPrefs.prefs.edit().putInt("lastVersionCode", 76).apply();

        // The ad runnable is posted 150 ms later, only when ads are enabled and the network is up.
        if (adView != null) {
            if (appPrefs.isNetworkConnected()) {
                new Handler().postDelayed(new DelayedAdRunnable(this), 150);
            } // executes the ad handler
        }
        // The referrer is sent once, and never when Defaults.placeholder is the literal string
        // "null".
        if (!appPrefs.prefs.getBoolean("referrer", false) && !"null".equals(Defaults.placeholder)) {
            Bundle bundle = new Bundle();
            bundle.putString("referrer", Defaults.placeholder);
            analytics.logEvent("install_referrer", bundle);
            appPrefs.prefs.edit().putBoolean("referrer", true).apply();
        } // sends the download source to analytics

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * A null value marks ads as disabled for this screen; every ad call checks it.
     */
    public AdView adView = null;
    public CardView normalRebootCard;
    public CardView fastRebootCard;
    public CardView recoveryRebootCard;
    public CardView safeModeRebootCard;
    public CardView bootloaderRebootCard;
    public CardView powerOffCard;
    public CardView screenLockCard;
    public CardView  restartSysuiCard;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings returns true directly. Share, social and issue report break out of the switch
        // and reach the super call at the end, and unknown items go straight to super.
        switch(item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, MainSettings.class));
                return true;
            case R.id.action_share:
                appPrefs.shareApp();
                Bundle bundle = new Bundle();
                bundle.putString("share_clicked", "yes");
                FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("inapp_share", bundle);
                break;
            case R.id.action_social:
                // The social dialog and its analytics event need a network connection; otherwise
                // only a toast is shown.
                if (appPrefs.isNetworkConnected()) {
                    appPrefs.showSocialDialog();
                    Bundle socialBundle = new Bundle();
                    socialBundle.putString("shown", "yes");
                    FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("social_dialog", socialBundle);
                }
                else
                    Toast.makeText(appPrefs.context, appPrefs.context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_issue_report:
                String[] to = {"support@app.example"};
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The body collects diagnostics: execution count, last action (default "unavail"),
                // busybox path, superuser version, recovery behaviour, Android release and
                // device/model.
                String emailText = "Log data from " + getString(R.string.app_name);
                emailText = emailText + "\nApp version: 2.1.5";
                emailText = emailText + "\nExecution times: " + String.valueOf(appPrefs.getAppExecutions());
                emailText = emailText + "\nLast action: " + appPrefs.prefs.getString("lastAction", "unavail");
                emailText = emailText + "\nBusybox available: " + appPrefs.runCommand("which busybox");
                emailText = emailText + "\nSuperuser available: " + Shell.SU.version(false);
                emailText = emailText + "\nSelected recovery type: " + appPrefs.getRecoveryBehavior();
                emailText = emailText + "\nAndroid version: " + Build.VERSION.RELEASE;
                emailText = emailText + "\nDevice and model: " + Build.DEVICE + " - " + Build.MODEL;
                emailText = emailText + "\n";
                emailIntent.putExtra(Intent.EXTRA_TEXT,emailText);
                // The analytics event is logged only after the chooser starts.
                // ActivityNotFoundException shows an error toast instead.
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_action)));
                    final Bundle issueBundle = new Bundle();
                    issueBundle.putString("clicked", "yes");
                    FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("issue_report", issueBundle);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, getString(R.string.send_email_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Defaults for cases that do not set them: no tag, empty title and the rebooting text.
        String tag = null;
        String title = "";
        String text = getString(R.string.rebooting);
        switch (v.getId()) {
            // Reboots to normal mode
            case R.id.normal_reboot:
                // The tag depends on usesDirectReboot. It is "reboot" when that returns true
                // and "int_reboot" otherwise.
                tag = "int_reboot";
                if (appPrefs.usesDirectReboot()) {
                    tag = "reboot";
                }
                // Normal and fast reboot titles use confirm_dialog_message; the other targets use
                // the _alt message. Each fills in the lower-cased mode name.
                title = String.format(getString(R.string.confirm_dialog_message), getString(R.string.normal_reboot_title).toLowerCase());
                break;
            // Reboots to fastboot/download mode
            case R.id.bootloader_reboot:
                // Samsung devices get "dl" only with the alternate download option and otherwise
                // keep "bl", though their title still names download mode.
                String blTag = "bl";
                if (appPrefs.isSamsungDevice()) {
                    if (appPrefs.usesAltDownload()) {
                        blTag = "dl";
                    }

                    title = String.format(getString(R.string.confirm_dialog_message_alt), getString(R.string.download_mode_title_text).toLowerCase());
                } else {
                    title = String.format(getString(R.string.confirm_dialog_message_alt), getString(R.string.fastboot_mode_title_text).toLowerCase());
                }
                tag = blTag;
                break;
            // Reboots to recovery
            case R.id.recovery_reboot:
                tag = "recovery";
                title = String.format(getString(R.string.confirm_dialog_message_alt), getString(R.string.recovery_reboot_title).toLowerCase());
                break;
            // Reboots to safe mode
            case R.id.safe_mode_reboot:
                tag = "safe_mode";
                title = String.format(getString(R.string.confirm_dialog_message_alt), getString(R.string.safe_mode_reboot_title).toLowerCase());
                break;
            // Reboots quickly
            case R.id.fast_reboot:
                tag = "fast";
                title = String.format(getString(R.string.confirm_dialog_message), getString(R.string.fast_reboot_title).toLowerCase());
                break;
            // Powers off the device
            case R.id.power_off:
                // The tag depends on usesDirectPowerOff in the same way as for the normal
                // reboot.
                tag = "int_pwroff";
                // This mirrors the normal reboot: "pwroff" with direct power-off, "int_pwroff"
                // otherwise. Power-off also replaces the progress text.
                if (appPrefs.usesDirectPowerOff()) {
                    tag = "pwroff";
                }
                title = getString(R.string.confirm_dialog_message_pwroff);
                text = getString(R.string.turning_off);
                break;
            // Starts a new thread that locks the screen
            case R.id.screen_lock:
                // Screen lock runs on a background thread and returns early, so it skips both
                // setLastAction and the confirmation.
                new Thread(new ScreenLockRunnable(this)).start();
                return;
            case R.id.restart_sysui:
                // Restarting the system UI uses its own confirmation message and progress text
                // instead of the rebooting text.
                tag = "systemui";
                title = getString(R.string.confirm_dialog_message_sysui);
                text = getString(R.string.restart_sysui);
                break;
        }
        // The tag is recorded as the last action before confirmAction is called, whatever that
        // call then does.
        appPrefs.setLastAction(tag);
        appPrefs.confirmAction(1, tag, title, text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad view resumes after the activity, but pauses and is destroyed before it; all three
        // are skipped when ads are disabled.
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Makes the fetched values active only when nothing is active yet or their fetch time differs
     * from the active one, then reads enable_remove_ads.
     */
    public final void applyRemoteConfig(final FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // getBlocking reads the caches on the calling thread.
        final ConfigContainer configInfo = mFirebaseRemoteConfig.fetchedConfigsCache.getBlocking();
        if (configInfo != null) {
            final ConfigContainer activeInfo = mFirebaseRemoteConfig.activatedConfigsCache.getBlocking();
            // Activation happens when nothing is active yet or the fetch times differ. Example:
            // active null means activate; equal fetch times mean the active values stay.
            final boolean cacheExpired = activeInfo == null || !configInfo.fetchTime.equals(activeInfo.fetchTime);
            if (cacheExpired) {
                // The container is written synchronously and also through the asynchronous put.
                // Only that put's success runs the ActivationListener.
                mFirebaseRemoteConfig.activatedConfigsCache.putBlocking(configInfo);
                mFirebaseRemoteConfig.activatedConfigsCache.put(configInfo, false).addOnSuccessListener(mFirebaseRemoteConfig.executor, new ActivationListener(mFirebaseRemoteConfig));
            }
        }

        ConfigGetParameterHandler config = mFirebaseRemoteConfig.getHandler;
        // The active value decides first. A TRUE_REGEX match gives true, and a FALSE_REGEX match
        // keeps false. A value matching neither, or none at all, such as "maybe", falls to the
        // default configs cache.
        String adStatus = ConfigGetParameterHandler.getStringFromCache(config.activatedConfigsCache, "enable_remove_ads", "Boolean");
        boolean state = false;
        if (adStatus != null && ConfigGetParameterHandler.TRUE_REGEX.matcher(adStatus).matches()) {
            state = true;
        } else if (adStatus == null || !ConfigGetParameterHandler.FALSE_REGEX.matcher(adStatus).matches()) {
            // falls back to the second value source when the first one is unset or not a boolean
            adStatus = ConfigGetParameterHandler.getStringFromCache(config.defaultConfigsCache, "enable_remove_ads", "Boolean");
            if (adStatus != null) {
                state = ConfigGetParameterHandler.TRUE_REGEX.matcher(adStatus).matches();
                ConfigGetParameterHandler.FALSE_REGEX.matcher(adStatus).matches();
            }
        }
        // Work happens only when the flag changes. Example: stored false with remote true stores
        // true and may show the dialog; an unchanged value does nothing.
        if (appPrefs.prefs.getBoolean("enable_remove_ads", false) != state) {
            appPrefs.prefs.edit().putBoolean("enable_remove_ads", state).apply();
            int minimumVersion = -1;
            try {
                // A value that fails to parse leaves -1, so any execution count of -1 or more
                // passes the threshold check.
                minimumVersion = Integer.parseInt(mFirebaseRemoteConfig.getString("exec_times_minimum_value"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The dialog needs the flag newly turned true and enough executions. A flag turning
            // false is only stored.
            if (appPrefs.getAppExecutions() >= minimumVersion && state) {
                // Three videos are required unless remote config supplies a parseable number.
                int adsToWatch = 3;
                try {
                    adsToWatch = Integer.parseInt(mFirebaseRemoteConfig.getString("remove_ads_videos_required"));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                // The required count is stored as a plain int under an encoded key, while the
                // watched counter is reset to the encoded "0", restarting progress toward removal.
                appPrefs.prefs.edit().putInt(appPrefs.encodeBase64("required_video_ads"), adsToWatch).apply();
                appPrefs.prefs.edit().putString(appPrefs.encodeBase64("watched_videos"), appPrefs.encodeBase64("0")).apply();
                appPrefs.showRemoveAdsDialog();
                Bundle ad_event = new Bundle();
                ad_event.putString("promo_enabled", "true");
                FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("ads", ad_event);
            }
        }
    }

}
