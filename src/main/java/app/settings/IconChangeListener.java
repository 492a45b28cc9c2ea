/*
 * Handles a new app-icon choice: it saves the preference's previous value, writes the new value
 * into the preference, logs the choice and asks MainSettings to switch the launcher icon.
 */
package app.settings;

import android.preference.Preference;

import com.velnemex.quickreboot.settings.MainSettings;

public class IconChangeListener implements Preference.OnPreferenceChangeListener {

    public final MainSettings settings;

    public IconChangeListener(MainSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The previous value is read before setValue below overwrites it.
        MainSettings.setLastValue(settings, MainSettings.getAppIconPref(settings).getValue());
        MainSettings.getAppIconPref(settings).setValue(newValue.toString());
        MainSettings.forwardLogEvent(settings, "update_icon", newValue.toString());
        MainSettings.triggerAppIconChange(settings);
        // Returning false stops the framework from saving the value again, since it was already
        // set by hand above.
        return false;
    }
}
