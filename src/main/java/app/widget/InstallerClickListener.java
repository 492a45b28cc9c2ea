/*
 * A click on the install preference calls WidgetInstaller.saveWidget on the held installer;
 * returning false reports the click as not handled.
 */
package app.widget;

import android.preference.Preference;

import com.velnemex.quickreboot.widget.WidgetInstaller;

public class InstallerClickListener implements Preference.OnPreferenceClickListener {

	public final WidgetInstaller installer;

	public InstallerClickListener(WidgetInstaller installer) {
		this.installer = installer;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WidgetInstaller.saveWidget(installer);
		return false;
	}

}
