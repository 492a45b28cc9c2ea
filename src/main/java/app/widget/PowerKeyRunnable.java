/*
 * When run, sends a power key event through su via the activity's RebootHelper, without waiting
 * for or reading its output.
 */
package app.widget;

import com.velnemex.quickreboot.widget.WidgetActivity;

public class PowerKeyRunnable implements Runnable {

	public final WidgetActivity activity;

	public PowerKeyRunnable(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WidgetActivity.getRebootHelper(this.activity).execCommand("su -c input keyevent KEYCODE_POWER");
	}

}
