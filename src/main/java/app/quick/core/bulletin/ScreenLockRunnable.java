/*
 * A runnable that locks the screen by having the given reboot helper execute a power key command.
 * Each run issues exactly one command and does nothing else.
 */
package app.quick.core.bulletin;

import app.reboot.RebootHelper;

import com.velnemex.quickreboot.bulletin.SmartBulletinHandler;

public class ScreenLockRunnable implements Runnable {

    public final SmartBulletinHandler handler;
    public final RebootHelper rebootHelper;

    public ScreenLockRunnable(SmartBulletinHandler handler, RebootHelper rebootHelper) {
        this.handler = handler;
        this.rebootHelper = rebootHelper;
    }

    @Override
    public void run() {
        // Simulates a power key press through su, which needs root access.
        rebootHelper.execCommand("su -c input keyevent KEYCODE_POWER");
    }
}
