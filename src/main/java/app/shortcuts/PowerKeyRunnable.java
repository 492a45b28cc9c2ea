/*
 * When run, asks the shortcut activity's RebootHelper to execute an su command that sends the
 * power key event, the same key event the task sends for screen_lock.
 */
package app.shortcuts;

import com.velnemex.quickreboot.shortcuts.ShortcutActivity;

public class PowerKeyRunnable implements Runnable {

    public final ShortcutActivity activity;

    public PowerKeyRunnable(ShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShortcutActivity.getRebootHelper(activity).execCommand("su -c input keyevent KEYCODE_POWER");
    }
}
