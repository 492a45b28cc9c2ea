/*
 * Turns taps on a home-screen widget's buttons into reboot, power and screen actions. onUpdate
 * builds the card layout and gives each button an explicit broadcast, aimed back at this same
 * receiver, whose action string names the button. onReceive maps that action to a command string
 * and records it through RebootHelper. It then either starts a ScreenLockRunnable thread or hands
 * the command to a RootCommandTask. Until the disclaimer is accepted it opens QuickRebootMain
 * instead.
 */
package com.velnemex.quickreboot.bulletin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.quick.core.bulletin.ScreenLockRunnable;
import app.reboot.RebootCallback;
import app.reboot.RebootHelper;
import app.reboot.RootCommandTask;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.activities.QuickRebootMain;

public class SmartBulletinHandler extends AppWidgetProvider implements RebootCallback {

    /**
     * Order matters: onUpdate binds index 0 to "Normal" through index 7 to "SysUI", so reordering
     * or inserting an id shifts every button's action.
     */
    public static final int[] bulletinButtonIds = {
            R.id.bulletin_normal,
            R.id.bulletin_fast,
            R.id.bulletin_recovery,
            R.id.bulletin_safe,
            R.id.bulletin_bl,
            R.id.bulletin_pwroff,
            R.id.bulletin_screen_lock,
            R.id.bulletin_sysui,
    };

    public RemoteViews remoteViews;

    /**
     * The request code is 0 for every button, but PendingIntents are also matched by their
     * Intent's action, so each action string still yields its own PendingIntent.
     */
    public PendingIntent buildActionIntent(Context context, String cardIntent) {
        Intent intent = new Intent(context, SmartBulletinHandler.class);
        intent.setAction(cardIntent);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the framework's widget broadcasts, such as the update that
        // leads to onUpdate; those actions match no case below, leave rebootCommand null and end
        // here.
        super.onReceive(context, intent);
        String rebootCommand = null;
        RebootHelper prefHelper = new RebootHelper(context);
        String toastText = context.getString(R.string.rebooting);
        switch (intent.getAction()) {
            case "Normal":
                // Normal and Shutdown pick between two command strings from a preference; the
                // other cases are fixed.
                rebootCommand = prefHelper.usesDirectReboot() ? "reboot" : "int_reboot";
                break;
            case "Fast":
                rebootCommand = "fast";
                break;
            case "Recovery":
                rebootCommand = "recovery";
                break;
            case "Safe":
                rebootCommand = "safe_mode";
                break;
            case "Bootloader":
                rebootCommand = "bl";
                break;
            case "Shutdown":
                rebootCommand = prefHelper.usesDirectPowerOff() ? "pwroff" : "int_pwroff";
                toastText = context.getString(R.string.turning_off);
                break;
            case "ScreenLock":
                rebootCommand = "screen_lock";
                break;
            case "SysUI":
                rebootCommand = "systemui";
                toastText = context.getString(R.string.restart_sysui);
                break;
        }

        if (rebootCommand != null) {
            if (prefHelper.hasAcceptedDisclaimer()) {
                // The action is recorded and counted before the command is started.
                prefHelper.setLastAction(rebootCommand);
                prefHelper.incrementAppExecutions();
                // Screen lock runs on its own thread and shows no toast; every other command goes
                // to RootCommandTask.
                if ("screen_lock".equals(rebootCommand)) {
                    (new Thread(new ScreenLockRunnable(this, prefHelper))).start();
                } else {
                    if (prefHelper.shouldShowDialog()) {
                        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                    }
                    RootCommandTask rootTask = new RootCommandTask();
                    rootTask.context = context;
                    rootTask.message = null;
                    rootTask.showProgress = false;
                    rootTask.fromBulletin = true;
                    rootTask.execute(rebootCommand);
                }
            } else {
                Intent activityIntent = new Intent(context, QuickRebootMain.class);
                // A receiver's Context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // A fresh RemoteViews is built on each update and replaces the field's previous one.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.smartbulletin_card);

        remoteViews.setOnClickPendingIntent(bulletinButtonIds[0], buildActionIntent(context, "Normal"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[1], buildActionIntent(context, "Fast"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[2], buildActionIntent(context, "Recovery"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[3], buildActionIntent(context, "Safe"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[4], buildActionIntent(context, "Bootloader"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[5], buildActionIntent(context, "Shutdown"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[6], buildActionIntent(context, "ScreenLock"));
        remoteViews.setOnClickPendingIntent(bulletinButtonIds[7], buildActionIntent(context, "SysUI"));

        // appWidgetIds is not used: updating by ComponentName pushes the same views to every
        // placed instance of this widget.
        ComponentName widget = new ComponentName(context, SmartBulletinHandler.class);
        AppWidgetManager appWidget = AppWidgetManager.getInstance(context);
        appWidget.updateAppWidget(widget, remoteViews);

    }
}
