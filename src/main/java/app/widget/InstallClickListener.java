package app.widget;

import android.preference.Preference;

import com.velnemex.quickreboot.widget.WidgetInstaller;

public class InstallClickListener implements Preference.OnPreferenceClickListener {

	public final IconChangeListener listener;

	public InstallClickListener(IconChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Saves through the installer held by the icon listener that created this one.
		WidgetInstaller.saveWidget(this.listener.installer);
		return false;
	}

}
