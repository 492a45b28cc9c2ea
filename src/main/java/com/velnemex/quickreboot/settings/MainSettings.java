/*
 * Main settings screen that loads the preference XML and enables or disables options from
 * RebootHelper's card settings. It shows the chosen icon beside the version entry and routes
 * clicks to the changelog, the LinkViewer pages or CardSettings. Changes to most preferences
 * restart the app through RebootHelper, as does returning from CardSettings when that screen set
 * its prefsChanged flag. A rewarded-video flow, set up only when its onCreate branch runs, counts
 * videos whose reward was granted in an encoded preference and marks ads removed once the count
 * reaches the required number. Icon changes switch which launcher alias component is enabled.
 */
package com.velnemex.quickreboot.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import app.reboot.AliasTable;
import app.reboot.RebootHelper;
import app.reboot.ScrambledInt;
import app.quick.core.reboot.SettingsCallback;
import app.settings.DonateClickListener;
import app.settings.IconChangeListener;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.utilities.LinkViewer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainSettings extends PreferenceActivity implements SettingsCallback, Preference.OnPreferenceClickListener, RewardedVideoAdListener, SharedPreferences.OnSharedPreferenceChangeListener {

    public Preference versionPref;
    public Preference changelogPref;
    public Preference contributorsPref;
    public Preference licensesPref;
    public Preference legalInfoPref;
    public Preference removeAdsPref;
    public Preference cardSettingsPref;
    /**
     * watchedCounter, requiredCounter and adState are created only inside the rewarded-ad branch
     * of onCreate, and adLoader stays null unless that branch runs, which is why the lifecycle
     * methods test adLoader.
     */
    public ScrambledInt watchedCounter;
    public ScrambledInt requiredCounter;
    /**
     * adState tracks one video: -1 before any is shown, 0 once show() is called, 1 after
     * onRewarded; onRewardedVideoAdClosed counts the video only at 1.
     */
    public ScrambledInt adState;
    public RewardedVideoAd adLoader = null;
    public ListPreference appIconPref;
    public String lastValue;
    public boolean adPending;
    public RebootHelper prefHelper;

    // Accessors used by the preference listeners
    public static ListPreference getAppIconPref(MainSettings settings) {
        return settings.appIconPref;
    }

    /**
     * Returns the value it stored; changeAppIcon reads lastValue as the icon being replaced.
     */
    public static String setLastValue(MainSettings settings, String value) {
        settings.lastValue = value;
        return value;
    }

    public static void forwardLogEvent(MainSettings settings, String item, String value) {
        settings.logAnalyticsEvent(item, value);
    }

    public static void triggerAppIconChange(MainSettings settings) {
        settings.changeAppIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefHelper = new RebootHelper(this);
        // Set before super.onCreate so the light theme applies to the views it creates.
        if (prefHelper.getAppTheme().equals("appLight")) {
            setTheme(R.style.AppTheme_Settings_Light);
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        boolean allowAd = prefHelper.prefs.getBoolean("enable_remove_ads", false);

        // Rewarded ads are switched off in this build
        if (allowAd && false) {
            // The required count is an int under an encoded key, defaulting to 3; for example,
            // with 3 required and 1 watched, the summary below shows 3 and 2 remaining.
            int requiredAds = prefHelper.prefs.contains(prefHelper.encodeBase64("required_video_ads"))
                    ? prefHelper.prefs.getInt(prefHelper.encodeBase64("required_video_ads"), 3) : 3;
            requiredCounter = new ScrambledInt(requiredAds);

            if (getWatchedCount() < requiredCounter.getValue()) {
                adState = new ScrambledInt(-1);
                watchedCounter = new ScrambledInt(getWatchedCount());
                adLoader = MobileAds.getRewardedVideoAdInstance(this);
                adLoader.setRewardedVideoAdListener(this);
                removeAdsPref = findPreference("remove_ads_btn_settings");
                removeAdsPref.setSummary(String.format(getString(R.string.pref_remove_ads_summary), requiredCounter.getValueString(),
                        String.valueOf(requiredCounter.getValue() - getWatchedCount())));
                removeAdsPref.setOnPreferenceClickListener(this);
                loadRewardedAd();
            } else {
                // Once enough videos are watched, the remove-ads entry is taken off the screen.
                removeAdsPref = findPreference("remove_ads_btn_settings");
                getPreferenceScreen().removePreference(removeAdsPref);
            }
        } else {
            removeAdsPref = findPreference("remove_ads_btn_settings");
            getPreferenceScreen().removePreference(removeAdsPref);
        }

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        versionPref = findPreference("app_version");

        // Options for actions whose cards are hidden stay visible but are disabled.
        if (!prefHelper.shouldShowPoweroffCard()) {
            findPreference("pref_pm_shutdown").setEnabled(false);
        }

        CheckBoxPreference prefUseAltDownload = (CheckBoxPreference) findPreference("pref_use_alt_download");
        CheckBoxPreference prefSecOverride = (CheckBoxPreference) findPreference("pref_sec_override");
        appIconPref = (ListPreference) findPreference("pref_app_icon");
        changelogPref = findPreference("show_changelog");
        contributorsPref = findPreference("pref_contributors");
        legalInfoPref = findPreference("pref_legal_info");
        licensesPref = findPreference("pref_os_licenses");
        cardSettingsPref = findPreference("show_card_settings");

        if (!prefHelper.shouldShowBlCard()) {
            prefUseAltDownload.setEnabled(false);
            prefSecOverride.setEnabled(false);
        }

        appIconPref.setOnPreferenceChangeListener(new IconChangeListener(this));
        changelogPref.setOnPreferenceClickListener(this);
        contributorsPref.setOnPreferenceClickListener(this);
        legalInfoPref.setOnPreferenceClickListener(this);
        licensesPref.setOnPreferenceClickListener(this);
        cardSettingsPref.setOnPreferenceClickListener(this);

        // mAppIconIds and mIconValues are parallel: the value at index i selects the icon at index
        // i, so both must keep the same order and length.
        int[] mAppIconIds = new int[]{
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher_bg,
                R.mipmap.ic_launcher_red,
                R.mipmap.ic_launcher_orange,
                R.mipmap.ic_launcher_yellow,
                R.mipmap.ic_launcher_green,
                R.mipmap.ic_launcher_cyan,
                R.mipmap.ic_launcher_blue,
                R.mipmap.ic_launcher_purple
        };
        String[] mIconValues = new String[]{
                "default",
                "bluegrey",
                "red",
                "orange",
                "yellow",
                "green",
                "cyan",
                "blue",
                "purple"
        };

        String current = appIconPref.getValue();
        // An unknown or null value keeps the default launcher icon; for example, "green" matches
        // index 5 and picks ic_launcher_green.
        int chosenIcon = mAppIconIds[0];
        for (int i = 0; i < mIconValues.length; i++) {
            if (mIconValues[i].equals(current)) {
                chosenIcon = mAppIconIds[i];
                break;
            }
        }
        versionPref.setIcon(chosenIcon);

        versionPref.setSummary(String.format(getString(R.string.app_version_summary), "2.1.5"));

        findPreference("donate").setOnPreferenceClickListener(new DonateClickListener(this));
    }

    public final int getWatchedCount() {
        // The count is stored as an encoded string under an encoded key; when absent, the encoded
        // "0" default decodes to 0. Integer.parseInt throws if the decoded text is not a number.
        return Integer.parseInt(prefHelper.decodeBase64(prefHelper.prefs.getString(prefHelper.encodeBase64("watched_videos"),
                prefHelper.encodeBase64("0"))));
    }

    public final void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd("Deleted By AllInOne", adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when CardSettings is opened; the flag is cleared before
        // restarting so a later return without changes does not restart again.
        if (requestCode == 100 && CardSettings.prefsChanged) {
            CardSettings.prefsChanged = false;
            restartApp();
        }
    }

    @Override
    public void onDestroy() {
        if (adLoader != null) {
            adLoader.destroy(this);
        }
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adLoader != null) {
            adLoader.pause(this);
        }
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == changelogPref) {
            prefHelper.showChangelog();
        } else if (preference == legalInfoPref) {
            openLinkViewer(0);
        } else if (preference == licensesPref) {
            openLinkViewer(1);
        } else if (preference == contributorsPref) {
            openLinkViewer(2);
        } else if (preference == cardSettingsPref) {
            Intent intent = new Intent(MainSettings.this, CardSettings.class);
            startActivityForResult(intent, 100);
        } else if (preference == removeAdsPref) {
            // If the video is ready it is shown at once; otherwise, when the network is up,
            // adPending asks onRewardedVideoAdLoaded to show it once loading finishes.
            if (adLoader.isLoaded()) {
                adState.setValue(0);
                adLoader.show();
                logAnalyticsEvent("ads", "shown");
            } else {
                if (prefHelper.isNetworkConnected()) {
                    Toast.makeText(this, R.string.loading_video_toast, Toast.LENGTH_SHORT).show();
                    adPending = true;
                    loadRewardedAd();
                } else {
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Returning false leaves the click to the default Preference handling.
        return false;
    }

    @Override
    public void onResume() {
        if (adLoader != null) {
            adLoader.resume(this);
        }
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // A theme change is logged and then, since it is not in the list below, also restarts the
        // app.
        if (key.equals("pref_app_theme")) {
            String new_theme = ((ListPreference) findPreference("pref_app_theme")).getValue();
            logAnalyticsEvent("update_theme", new_theme);
        }

        // Keys in this list take effect without a restart; any other changed key restarts the app
        // at once.
        if (!key.equals("pref_pm_reboot") && !key.equals("pref_pm_shutdown") && !key.equals("pref_use_alt_download")
                && !key.equals("pref_show_dialog") && !key.equals("confirm_action_list")
                && !key.equals("pref_recovery_behavior")&& !key.equals("widget_theme")
                && !key.equals("pref_app_icon")) {
            restartApp();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the video only when a click asked for it while it was still loading; loads started
        // in onCreate or after a close just wait for the next click.
        if (adPending) {
            adPending = false;
            adState.setValue(0);
            adLoader.show();
            logAnalyticsEvent("ads", "shown");
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Counts the video only if a reward was granted for it and the goal is not yet met; for
        // example, with 3 required, closing the third rewarded video raises the count from 2 to 3,
        // saves it and marks ads removed.
        if (adState.getValue() == 1 && (watchedCounter.getValue() < requiredCounter.getValue())) {
            watchedCounter.value++;
            removeAdsPref.setSummary(String.format(getString(R.string.pref_remove_ads_summary), requiredCounter.getValueString(),
                    String.valueOf(requiredCounter.getValue() - watchedCounter.getValue())));
            prefHelper.prefs.edit().putString(prefHelper.encodeBase64("watched_videos"), prefHelper.encodeBase64(String.valueOf(watchedCounter.getValue()))).apply();
            logAnalyticsEvent("ads", "rewarded_single");
            logAnalyticsEvent("ads", "rewarded_step_".concat(watchedCounter.getValueString()));
            // Reaching the required count writes an encoded removed_ads flag, drops the entry and
            // restarts the app.
            if (watchedCounter.getValue() == requiredCounter.getValue()) {
                prefHelper.prefs.edit().putString(prefHelper.encodeBase64("removed_ads"), prefHelper.encodeBase64("true")).apply();
                logAnalyticsEvent("ads", "ads_removed");
                getPreferenceScreen().removePreference(removeAdsPref);
                Toast.makeText(this, R.string.removed_ads_toast, Toast.LENGTH_SHORT).show();
                restartApp();
            }
        }
        // Reads the persisted count rather than watchedCounter, and preloads the next video only
        // while more are needed and the network is up.
        if (getWatchedCount() < requiredCounter.getValue() && prefHelper.isNetworkConnected()) {
            loadRewardedAd();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errCode) {
        // A failed load is retried at once when the network is up; offline, nothing reloads until
        // the next close or click.
        if (prefHelper.isNetworkConnected()) {
            loadRewardedAd();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only marks the reward; counting waits for onRewardedVideoAdClosed.
        adState.setValue(1);
    }

    // Relaunches the app so changed settings take effect
    public final void restartApp() {
        prefHelper.restartApp();
    }

    // Switches the enabled launcher alias from the previous icon to the selected one
    public final void changeAppIcon() {
        AliasTable aliasTable = new AliasTable();
        // lastValue holds the icon value before the change and appIconPref the new one; if
        // aliasFor returns null for either, nothing changes.
        String oldAlias = aliasTable.aliasFor(lastValue);
        String newAlias = aliasTable.aliasFor(appIconPref.getValue());

        if (oldAlias != null && newAlias != null) {
            Toast.makeText(this, R.string.changing_icon_message, Toast.LENGTH_SHORT).show();
            versionPref.setIcon(aliasTable.iconFor(appIconPref.getValue()));
            // The old alias is disabled before the new one is enabled, and DONT_KILL_APP keeps the
            // process running while the launcher components switch.
            getPackageManager().setComponentEnabledSetting(new ComponentName("com.velnemex.quickreboot", oldAlias),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            getPackageManager().setComponentEnabledSetting(new ComponentName("com.velnemex.quickreboot", newAlias),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    // Open LinkViewer based on page type
    public final void openLinkViewer(int pageType) {
        Intent intent = new Intent(MainSettings.this, LinkViewer.class);
        // Only 0, 1 and 2 set the pageType extra; any other number starts LinkViewer without it.
        switch (pageType) {
            case 0:
                intent.putExtra("pageType", 0);
                break;
            case 1:
                intent.putExtra("pageType", 1);
                break;
            case 2:
                intent.putExtra("pageType", 2);
                break;
        }
        startActivity(intent);
    }

    /*
     * Analytics Event Logging
     */
    public final void logAnalyticsEvent(String item, String value) {
        // Every call logs the same event name, app_settings, with one parameter whose key is item
        // and whose value is value.
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(item, value);
        FirebaseAnalytics.getInstance(MainSettings.this).logEvent("app_settings", analyticsBundle);
    }
}
