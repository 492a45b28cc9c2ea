/*
 * Preference screen for choosing which action cards are shown, with titles and summaries built at
 * runtime from shared format strings. While the screen is active it listens to its
 * SharedPreferences and sets the static prefsChanged flag on any change. MainSettings opens this
 * screen for a result and, on return, clears that flag and restarts the app if it was set. The
 * listener is registered in onCreate and onResume and removed in onPause and onDestroy.
 */
package com.velnemex.quickreboot.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import app.reboot.RebootHelper;
import app.quick.core.reboot.SettingsCallback;

import com.velnemex.quickreboot.R;

public class CardSettings extends PreferenceActivity implements SettingsCallback, SharedPreferences.OnSharedPreferenceChangeListener {
    public CheckBoxPreference blCardPref;
    public CheckBoxPreference fastCardPref;
    public CheckBoxPreference powerOffCardPref;
    public CheckBoxPreference recoveryCardPref;
    public CheckBoxPreference safeCardPref;
    public CheckBoxPreference lockCardPref;
    public CheckBoxPreference sysUiCardPref;
    public RebootHelper prefHelper;
    /**
     * Static, so it outlives this activity and can be read and cleared by MainSettings after this
     * screen closes.
     */
    public static boolean prefsChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefHelper = new RebootHelper(this);
        // The theme must be set before super.onCreate creates any views, or the default theme is
        // used.
        if (prefHelper.getAppTheme().equals("appLight")) {
            setTheme(R.style.AppTheme_Settings_Light);
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.cards_preferences);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Each key must exist in cards_preferences as a CheckBoxPreference: a missing key returns
        // null and fails at its first setTitle call below, and a different type fails the cast.
        blCardPref = (CheckBoxPreference) findPreference("pref_show_bl_card");
        fastCardPref = (CheckBoxPreference) findPreference("pref_show_fast_card");
        powerOffCardPref = (CheckBoxPreference) findPreference("pref_show_poweroff_card");
        recoveryCardPref = (CheckBoxPreference) findPreference("pref_show_recovery_card");
        safeCardPref = (CheckBoxPreference) findPreference("pref_show_safe_card");
        lockCardPref = (CheckBoxPreference) findPreference("pref_show_lock_card");
        sysUiCardPref = (CheckBoxPreference) findPreference("pref_show_restart_sysui");

        // On devices RebootHelper reports as Samsung, the bootloader card becomes the
        // download-mode card with its own icon and summary; elsewhere only the title is set, and
        // the icon and summary come from the XML.
        if (prefHelper.isSamsungDevice()) {
            blCardPref.setIcon(R.drawable.ic_download_mode);
            blCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.download_mode_title_text)));
            blCardPref.setSummary(getString(R.string.pref_show_download_card_summary));
        } else {
            blCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.fastboot_mode_title_text)));
        }

        // Each title and summary fills the card's name into one shared template, for example
        // pref_show_card_title with fast_reboot_title.
        fastCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.fast_reboot_title)));
        powerOffCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.power_off_title)));
        recoveryCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.recovery_reboot_title)));
        safeCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.safe_mode_reboot_title)));
        lockCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.screen_lock_title)));
        sysUiCardPref.setTitle(String.format(getString(R.string.pref_show_card_title), getString(R.string.restart_sysui_title)));
        fastCardPref.setSummary(String.format(getString(R.string.pref_show_card_summary), getString(R.string.fast_reboot_title)));
        powerOffCardPref.setSummary(String.format(getString(R.string.pref_show_card_summary), getString(R.string.power_off_title)));
        recoveryCardPref.setSummary(String.format(getString(R.string.pref_show_card_summary), getString(R.string.recovery_reboot_title)));
        safeCardPref.setSummary(String.format(getString(R.string.pref_show_card_summary), getString(R.string.safe_mode_reboot_title)));
        lockCardPref.setSummary(String.format(getString(R.string.pref_show_card_summary), getString(R.string.screen_lock_title)));
        sysUiCardPref.setSummary(String.format(getString(R.string.pref_show_card_summary), getString(R.string.restart_sysui_title)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Any key sets the flag; which card changed is not recorded.
        prefsChanged = true;
    }
}
