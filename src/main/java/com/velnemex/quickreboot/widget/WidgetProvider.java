/*
 * Redraws home-screen widgets. For each widget id it reads the "theme,icon" string that
 * WidgetInstaller saved under that id in the "widgets_parameters" preferences and picks the icon
 * and theme from it. It then sets the widget button to open WidgetActivity with the theme as an
 * extra. A missing entry, or one without a comma, falls back to the dark theme and the default
 * launcher icon.
 */
package com.velnemex.quickreboot.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.velnemex.quickreboot.R;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider.onReceive dispatches ACTION_APPWIDGET_UPDATE broadcasts, such as the
        // one WidgetInstaller sends, to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is handled on its own, so one widget's missing parameters do not affect the
        // others.
        for (int id : appWidgetIds) {
            int iconRes;
            String theme;
            SharedPreferences widgets =
                    context.getSharedPreferences("widgets_parameters", Context.MODE_PRIVATE);
            String myParams = Integer.toString(id);
            if (widgets.contains(myParams)) {
                String prefValue = widgets.getString(myParams, "");
                if (prefValue.contains(",")) {
                    // If we retrieve the param OK, save it.
                    String[] tokens = prefValue.split(",");
                    // For a stored "widgetLight,red", theme becomes "widgetLight" and activePref
                    // becomes "red". That matches index 2 and gives ic_launcher_red.
                    theme = tokens[0].trim();
                    String activePref = tokens[1].trim();
                    // Save the icon we should set.
                    int[] iconIds =
                            {
                                    R.mipmap.ic_launcher, R.mipmap.ic_launcher_bg,
                                    R.mipmap.ic_launcher_red, R.mipmap.ic_launcher_orange,
                                    R.mipmap.ic_launcher_yellow, R.mipmap.ic_launcher_green,
                                    R.mipmap.ic_launcher_cyan, R.mipmap.ic_launcher_blue,
                                    R.mipmap.ic_launcher_purple
                            };
                    String[] allItems =
                            {
                                    "default", "bluegrey", "red", "orange", "yellow", "green",
                                    "cyan", "blue", "purple"
                            };
                    // Try to set the proper icon, else set it as vanilla
                    iconRes = iconIds[0];
                    // An unrecognised icon name keeps iconIds[0]. This table mirrors the one in
                    // WidgetInstaller.
                    for (int a = 0; a < allItems.length; a++) {
                        if (allItems[a].equals(activePref)) {
                            iconRes = iconIds[a];
                            break;
                        }
                    }
                } else {
                    // Unsuccessful read - fall back to defaults.
                    theme = "widgetDark";
                    iconRes = R.mipmap.ic_launcher;
                }
            } else {
                // Unsuccessful read - fall back to defaults.
                theme = "widgetDark";
                iconRes = R.mipmap.ic_launcher;
            }

            // This is the intent to send to the activity
            Intent intent = new Intent(context, WidgetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("theme", theme);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            // Using the widget id as the request code keeps one PendingIntent per widget. With a
            // shared code, intents that differ only in their extras would share one PendingIntent,
            // and FLAG_UPDATE_CURRENT would give every widget the last theme.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Load the RemoteViews
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.reboot_widget);
            // The icon and the click action are both set on the same button view of the
            // reboot_widget layout.
            view.setImageViewResource(R.id.button, iconRes);
            view.setOnClickPendingIntent(R.id.button, pendingIntent);

            // Update the widget itself
            appWidgetManager.updateAppWidget(id, view);
        }
    }
}
