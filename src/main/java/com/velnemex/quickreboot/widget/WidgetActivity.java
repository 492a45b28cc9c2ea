/*
 * Shows the reboot menu opened from a home-screen widget and turns a button tap into a reboot
 * action. onCreate sends users who have not accepted the disclaimer to the main activity.
 * Otherwise it picks the light or dark layout from the "theme" extra and hides the buttons that
 * RebootHelper settings turn off. onClick maps the tapped view id to an action string and a
 * confirmation message, records the action with setLastAction and hands everything to
 * rebootHelper.confirmAction. Screen lock alone skips confirmation and runs PowerKeyRunnable on a
 * separate thread.
 */
package com.velnemex.quickreboot.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.reboot.RebootCallback;
import app.reboot.RebootHelper;
import app.widget.PowerKeyRunnable;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.activities.QuickRebootMain;

/**
 * Manages the reboot interface itself.
 */
public class WidgetActivity extends Activity implements RebootCallback, View.OnClickListener {

    /**
     * Assigned at the start of onCreate and read by onClick and getRebootHelper, so it is null
     * until onCreate has run.
     */
    public RebootHelper rebootHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Load preferences.
        rebootHelper = new RebootHelper(this);

        // Is the disclaimer unaccepted?
        if (!rebootHelper.hasAcceptedDisclaimer()) {
            // An Activity must call super.onCreate() even when it finishes at once, or the
            // platform throws an exception.
            super.onCreate(savedInstanceState);
            // Launch the main activity.
            startActivity(new Intent(this, QuickRebootMain.class));
            // and end of program.
            finish();
            return;
        }

        // Set theme as a user parameter since it can be one of two.
        int resource;
        // WidgetProvider sets the "theme" extra from the stored widget parameters; any value other
        // than "widgetLight" gives the dark layout.
        if ("widgetLight".equals(getIntent().getStringExtra("theme").trim())) {
            // setTheme() comes before setContentView() so that the inflated layout uses the light
            // dialog style.
            setTheme(R.style.WidgetDialog_Light);
            resource = R.layout.reboot_layout_light;
        } else {
            resource = R.layout.reboot_layout;
        }
        setContentView(resource);

        // Invoke the superclass method.
        super.onCreate(new Bundle());

        // Set our views.
        Button alt = findViewById(R.id.widget_bl);
        // The bootloader button is shared between modes: it is hidden when its card is off, and
        // otherwise relabelled for download mode on Samsung devices.
        if (!rebootHelper.shouldShowBlCard()) {
            alt.setVisibility(View.GONE);
        } else if (rebootHelper.isSamsungDevice()) {
            alt.setText(getString(R.string.widget_dlm));
        }
        // alt is reused for each remaining button; GONE hides a button so it takes no space in the
        // layout.
        if (!rebootHelper.shouldShowFastCard()) {
            alt = findViewById(R.id.widget_fast);
            alt.setVisibility(View.GONE);
        }
        if (!rebootHelper.shouldShowRecoveryCard()) {
            alt = findViewById(R.id.widget_recovery);
            alt.setVisibility(View.GONE);
        }
        if (!rebootHelper.shouldShowSafeCard()) {
            alt = findViewById(R.id.widget_safe);
            alt.setVisibility(View.GONE);
        }
        if (!rebootHelper.shouldShowPoweroffCard()) {
            alt = findViewById(R.id.widget_pwr_off);
            alt.setVisibility(View.GONE);
        }
        if (!rebootHelper.shouldShowLockCard()) {
            alt = findViewById(R.id.widget_screen_lock);
            alt.setVisibility(View.GONE);
        }
        if(!rebootHelper.shouldShowRestartSysui()) {
            alt = findViewById(R.id.widget_sysui);
            alt.setVisibility(View.GONE);
        }
        // The count only rises once the menu is actually shown, because the disclaimer path
        // returns earlier.
        rebootHelper.incrementAppExecutions();
    }

    @Override
    public void onClick(View v) {
        // A view id with no matching case leaves actionToDo and message empty, and those empty
        // strings are still recorded and passed on.
        String message = "";
        String actionToDo = "";

        // Default progress text; some actions override it below
        String activityRebooting = getString(R.string.rebooting);

        // actionToDo, message and activityRebooting, the progress text, all go to confirmAction
        // once the switch has run.
        switch (v.getId()) {
            case R.id.widget_normal: // Normal reboot
                // As in ShortcutActivity, direct reboot being off switches the action to its "int_"
                // variant.
                if (rebootHelper.usesDirectReboot()) {
                    actionToDo = "reboot";
                } else {
                    actionToDo = "int_reboot";
                }
                // The lowercased title fills the placeholder in the confirm_dialog_message format
                // string.
                message = String.format(getString(R.string.confirm_dialog_message),
                        getString(R.string.normal_reboot_title).toLowerCase());
                break;
            case R.id.widget_fast: // Fast reboot
                actionToDo = "fast";
                message = String.format(getString(R.string.confirm_dialog_message),
                        getString(R.string.fast_reboot_title).toLowerCase());
                break;
            case R.id.widget_bl: // Download/Bootloader/FastBoot
                // On Samsung devices this button targets download mode, sending "bl" by default or
                // "dl" when the alternative download setting is on. Other devices get "bl" with
                // fastboot wording.
                if (rebootHelper.isSamsungDevice()) {
                    actionToDo = "bl";
                    if (rebootHelper.usesAltDownload()) {
                        actionToDo = "dl";
                    }
                    message = String.format(getString(R.string.confirm_dialog_message_alt),
                            getString(R.string.download_mode_title_text).toLowerCase());
                } else {
                    actionToDo = "bl";
                    message = String.format(getString(R.string.confirm_dialog_message_alt),
                            getString(R.string.fastboot_mode_title_text).toLowerCase());
                }
                break;
            case R.id.widget_recovery: // Recovery
                actionToDo = "recovery";
                message = String.format(getString(R.string.confirm_dialog_message_alt),
                        getString(R.string.recovery_reboot_title).toLowerCase());
                break;
            case R.id.widget_safe: // Safe mode
                actionToDo = "safe_mode";
                message = String.format(getString(R.string.confirm_dialog_message_alt),
                        getString(R.string.safe_mode_reboot_title).toLowerCase());
                break;
            case R.id.widget_pwr_off: // Power off
                if (rebootHelper.usesDirectPowerOff()) {
                    actionToDo = "pwroff";
                } else {
                    actionToDo = "int_pwroff";
                }
                message = getString(R.string.confirm_dialog_message_pwroff);
                // Power off and System UI restart replace the default progress text.
                activityRebooting = getString(R.string.turning_off);
                break;
            case R.id.widget_sysui: // Restart System UI
                actionToDo = "systemui";
                message = getString(R.string.confirm_dialog_message_sysui);
                activityRebooting = getString(R.string.restart_sysui);
                break;
            case R.id.widget_screen_lock: // Lock screen
                // The lock runs on its own thread and the activity closes at once; the return
                // skips both setLastAction and confirmAction.
                new Thread(new PowerKeyRunnable(this)).start();
                this.finish();
                return;
        }

        // Store the last action done before rebooting for reference
        rebootHelper.setLastAction(actionToDo);

        // Call the confirmation procedure.
        rebootHelper.confirmAction(3, actionToDo, message, activityRebooting);
    }

    /**
     * Returns the helper in use now.
     *
     * @return A RebootHelper instance for the current app instance.
     */
    public static RebootHelper getRebootHelper(WidgetActivity instance) {
        return instance.rebootHelper;
    }
}
