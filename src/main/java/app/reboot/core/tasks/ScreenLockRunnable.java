package app.reboot.core.tasks;

import com.velnemex.quickreboot.activities.QuickRebootMain;

public class ScreenLockRunnable implements Runnable {

    public final QuickRebootMain activity;

    public ScreenLockRunnable(QuickRebootMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Simulates a power key press through su, which needs root access.
        activity.appPrefs.execCommand("su -c input keyevent KEYCODE_POWER");
    }
}
