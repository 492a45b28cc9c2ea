package com.velnemex.quickreboot.shortcuts;

import android.app.Activity;
import android.os.Bundle;

import app.reboot.RebootCallback;
import app.reboot.RebootHelper;
import app.shortcuts.PowerKeyRunnable;

import com.velnemex.quickreboot.R;

/**
 * Manages the dialog shown when a shortcut is launched.
 */
public class ShortcutActivity extends Activity implements RebootCallback {

    public RebootHelper rebootHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        rebootHelper = new RebootHelper(this, true);
        // The theme is set before super.onCreate() so the light style applies to the window.
        // Setting it later would leave the default theme in place.
        if(rebootHelper.getAppTheme().equals("appLight")) {
            setTheme(R.style.ShortcutActivity_Light);
        }
        super.onCreate(savedInstanceState);
        rebootHelper.incrementAppExecutions();

        // The constant is compared first, so a missing "action" extra counts as a non-lock action
        // instead of throwing here.
        if ("screen_lock".equals(extras.getString("action"))) {
            // Screen lock runs at once, without a confirmation dialog.
            new Thread(new PowerKeyRunnable(this)).start();
            finish();
        } else {
            // Now look at what to reboot and modify the last-reboot type accordingly.
            String typeToBoot;
            String action = extras.getString("action");

            if ("reboot".equals(action)) {
                typeToBoot = "reboot";
                // When direct reboot is off, the "int_" variant is both recorded and passed
                // on, e.g. "reboot" becomes "int_reboot".
                if (!rebootHelper.usesDirectReboot()) {
                    typeToBoot = "int_reboot";
                }
                rebootHelper.setLastAction(typeToBoot);
            } else if ("pwroff".equals(action)) {
                typeToBoot = "pwroff";
                if (!rebootHelper.usesDirectPowerOff()) {
                    typeToBoot = "int_pwroff";
                }
                rebootHelper.setLastAction(typeToBoot);
            } else {
                // Set the action as the type to use.
                typeToBoot = action;
                rebootHelper.setLastAction(typeToBoot);
            }

            // Now, use the confirmAction() method to start the relevant action.
            rebootHelper.confirmAction(2, typeToBoot, extras.getString("confirm"), extras.getString("message"));
        }

    }

    /**
     * Returns the helper in use now.
     *
     * @return A RebootHelper instance for the current app instance.
     */
    public static RebootHelper getRebootHelper(ShortcutActivity instance) {
        // A static accessor that takes the instance explicitly.
        return instance.rebootHelper;
    }
}
