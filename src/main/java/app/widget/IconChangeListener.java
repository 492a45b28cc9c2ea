/*
 * Handles a new widget icon choice: it stores the value on the icon preference, maps it to a
 * launcher mipmap, records that resource on the WidgetInstaller, refreshes the preference's
 * summary and preview icon, and enables the install preference with a fresh
 * InstallerClickListener. Returning false keeps the framework from applying the value again, since
 * it is set explicitly first.
 */
package app.widget;

import android.preference.Preference;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.widget.WidgetInstaller;

public class IconChangeListener implements Preference.OnPreferenceChangeListener {

	public final WidgetInstaller installer;

	public IconChangeListener(WidgetInstaller installer) {
		this.installer = installer;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		WidgetInstaller.getIconPref(this.installer).setValue(newValue.toString());
		// The two arrays are index-aligned; iconValues[i] selects iconIds[i], so both must keep the
		// same order and length.
		int[] iconIds = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher_bg, R.mipmap.ic_launcher_red,
			R.mipmap.ic_launcher_orange, R.mipmap.ic_launcher_yellow, R.mipmap.ic_launcher_green,
			R.mipmap.ic_launcher_cyan, R.mipmap.ic_launcher_blue, R.mipmap.ic_launcher_purple};
		String[] iconValues = new String[]{"default", "bluegrey", "red", "orange", "yellow",
			"green", "cyan", "blue", "purple"};
		// Values not in the list fall back to the first icon; "teal", for example, matches no
		// entry and gives R.mipmap.ic_launcher.
		int resourceId = iconIds[0];
		for (int i = 0; i < iconValues.length; i++) {
			if (iconValues[i].equals(newValue.toString())) {
				resourceId = iconIds[i];
				break;
			}
		}
		WidgetInstaller.setIconRes(this.installer, resourceId);
		WidgetInstaller.getIconPref(this.installer).setSummary(
				this.installer.getString(R.string.pref_widget_icon_summary)
					+ String.format(this.installer.getString(R.string.pref_widget_summary_chosen),
					WidgetInstaller.getIconPref(this.installer).getEntry()));
		// Reads the resource back through getIconRes, so setIconRes above must run first.
		WidgetInstaller.getIconPref(this.installer).setIcon(this.installer.getResources().getDrawable(WidgetInstaller.getIconRes(this.installer)));
		WidgetInstaller.getInstallPref(this.installer).setEnabled(true);
		WidgetInstaller.getInstallPref(this.installer).setOnPreferenceClickListener(new InstallerClickListener(this.installer));
		return false;
	}
}
