package com.velnemex.quickreboot.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.reboot.RebootHelper;
import app.widget.InstallerClickListener;
import app.widget.IconChangeListener;
import app.widget.ThemeChangeListener;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.activities.QuickRebootMain;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Manages the dialog for adding reboot widgets.
 */
public class WidgetInstaller extends PreferenceActivity {

    // Declare variables for reboot and widget.
    public AppWidgetManager widgetManager;
    public Context context;
    /**
     * saveWidget() stores nothing and sets no result while it stays invalid.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * This stays -1 until an icon value exists.
     */
    public int iconRes = -1;
    public ListPreference iconPref, themePref;
    public Preference installPref;
    public RebootHelper rebootHelper;

    /**
     * addPreferencesFromResource(), findPreference() and getDrawable(int) are deprecated.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Load the preferences.
        context = getApplicationContext();
        rebootHelper = new RebootHelper(context);
        if(rebootHelper.getAppTheme().equals("appLight")) {
            // The widget installer reuses the shortcut installer's light dialog style.
            setTheme(R.style.ShortcutInstallerDialog_Light);
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.widget_preferences);

        setTitle(getString(R.string.activity_label_widget));

        // Is the disclaimer unaccepted?
        if (!rebootHelper.hasAcceptedDisclaimer()) {
            // Launch the main activity.
            Intent launchMain = new Intent(context, QuickRebootMain.class);
            launchMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchMain);
            // and stop here.
            return;
        }

        // Retrieve preferences.
        iconPref = (ListPreference) findPreference("widget_icon");
        themePref = (ListPreference) findPreference("widget_theme");
        installPref = findPreference("widget_install");
        // The install preference is enabled here only when an icon value already exists. Otherwise
        // it keeps its state from widget_preferences.
        if (iconPref.getValue() != null) {
            // Set the iconRes resource.
            int[] iconsId = {
                    R.mipmap.ic_launcher, R.mipmap.ic_launcher_bg, R.mipmap.ic_launcher_red,
                    R.mipmap.ic_launcher_orange, R.mipmap.ic_launcher_yellow,
                    R.mipmap.ic_launcher_green, R.mipmap.ic_launcher_cyan,
                    R.mipmap.ic_launcher_blue, R.mipmap.ic_launcher_purple
            };
            // allItems[i] is the stored icon value for iconsId[i], e.g. "red" is index 2, which
            // gives ic_launcher_red. WidgetProvider keeps the same table, so both must stay
            // aligned. An unknown value keeps index 0.
            String[] allItems = {
                    "default", "bluegrey", "red", "orange", "yellow", "green", "cyan",
                    "blue", "purple"
            };
            String chosenIcon = iconPref.getValue();
            iconRes = iconsId[0]; // Fallback
            for (int a = 0; a < allItems.length; a++) {
                if (allItems[a].equals(chosenIcon)) {
                    iconRes = iconsId[a];
                    break;
                }
            }
            // Set the icon, too.
            iconPref.setIcon(getResources().getDrawable(iconRes));

            // Set the icon and install preferences as defined above.
            iconPref.setSummary(getString(R.string.pref_widget_icon_summary)
                    + String.format(getString(R.string.pref_widget_summary_chosen),
                    iconPref.getEntry()));
            installPref.setEnabled(true);
            installPref.setOnPreferenceClickListener(new InstallerClickListener(this));
        }
        themePref.setSummary(getString(R.string.pref_widget_theme_summary)
                + String.format(getString(R.string.pref_widget_summary_chosen),
                themePref.getEntry()));
        iconPref.setOnPreferenceChangeListener(new IconChangeListener(this));
        themePref.setOnPreferenceChangeListener(new ThemeChangeListener(this));
    }

    /**
     * Stores the chosen widget parameters, updates the widgets and returns the result.
     */
    public static void saveWidget(WidgetInstaller installer) {
        // Log the chosen icon and theme.
        installer.logWidgetParameter("active_icon", installer.iconPref.getValue());
        installer.logWidgetParameter("active_theme", installer.themePref.getValue());

        // Set our widget manager and catch its result
        installer.widgetManager = AppWidgetManager.getInstance(installer);
        Bundle extras = installer.getIntent().getExtras();
        if (extras != null) {
            // A missing id reads as the invalid widget id.
            installer.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If widgetId is still valid, it would work, else bail out.
        if (installer.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Set the widget parameters in its shared preference.
            String widgetParams = installer.themePref.getValue() + "," + installer.iconPref.getValue();
            // The value is stored as "theme,icon" under the widget id as a string, e.g.
            // "widgetLight,red" under "42". WidgetProvider splits it on the comma.
            SharedPreferences widgets =
                    installer.getSharedPreferences("widgets_parameters", MODE_PRIVATE);
            // commit() writes synchronously, so the value is on disk before the update broadcast
            // makes WidgetProvider read it.
            widgets.edit().putString(Integer.toString(installer.widgetId), widgetParams).commit();

            // Now update the widget with our widget class, so it will have its icon and text.
            Intent update = new Intent(installer, WidgetProvider.class);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Use an array and read widget IDs from the appWidgetManager.
            int ids[] = installer.widgetManager.getAppWidgetIds(new ComponentName(installer.getApplicationContext(),
                    WidgetProvider.class));
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            // Make the broadcast.
            installer.sendBroadcast(update);
            // Make the result, too.
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, installer.widgetId);
            // RESULT_OK with the id confirms the widget to the host. With an invalid id the activity
            // finishes with the default result, RESULT_CANCELED.
            installer.setResult(RESULT_OK, result);
        }
        installer.finish();
    }

    /**
     * Logs a single widget parameter as an analytics event.
     */
    public final void logWidgetParameter(String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        // Each parameter is logged as its own "app_widget" event with a single key.
        FirebaseAnalytics.getInstance(context).logEvent("app_widget", params);
    }

    /**
     * Returns the iconRes currently in use.
     *
     */
    public static int getIconRes(WidgetInstaller instance) {
        return instance.iconRes;
    }

    /**
     * Sets the iconRes.
     *
     */
    public static int setIconRes(WidgetInstaller instance,
                                 int newValue) {
        return instance.iconRes = newValue;
    }

    /**
     * Returns the install button for the widget in use now.
     *
     */
    public static Preference getInstallPref(WidgetInstaller instance) {
        return instance.installPref;
    }

    /**
     * Returns the icon selection for the widget in use now.
     *
     */
    public static ListPreference getIconPref(WidgetInstaller instance) {
        return instance.iconPref;
    }

    /**
     * Returns the theme selection for the widget in use now.
     *
     */
    public static ListPreference getThemePref(WidgetInstaller instance) {
        return instance.themePref;
    }
}
