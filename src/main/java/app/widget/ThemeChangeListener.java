/*
 * Handles a change to the widget theme preference: it sets the new value, then rebuilds the
 * summary from the theme summary text plus the formatted chosen entry. Returning false stops the
 * framework from also applying the value.
 */
package app.widget;

import android.preference.Preference;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.widget.WidgetInstaller;

public class ThemeChangeListener implements Preference.OnPreferenceChangeListener {

	public final WidgetInstaller installer;

	public ThemeChangeListener(WidgetInstaller installer) {
		this.installer = installer;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		WidgetInstaller.getThemePref(this.installer).setValue(newValue.toString());
		WidgetInstaller.getThemePref(this.installer).setSummary(
				this.installer.getString(R.string.pref_widget_theme_summary)
					+ String.format(this.installer.getString(R.string.pref_widget_summary_chosen),
					WidgetInstaller.getThemePref(this.installer).getEntry()));
		return false;
	}
}
