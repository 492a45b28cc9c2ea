package com.velnemex.quickreboot.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.reboot.RebootCallback;
import app.reboot.RebootHelper;
import app.shortcuts.ShortcutPreferenceChangeListener;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.activities.QuickRebootMain;

/**
 * Manages the dialog for creating shortcuts.
 */
public class ShortcutInstaller extends PreferenceActivity implements RebootCallback {

    // Declare variables for reboot and shortcut.
    public Context context;
    /**
     * This starts at 0 until setIconResource() runs. createShortcut() passes it to
     * ShortcutIconResource, so it must be set before that call.
     */
    public int iconResource;
    public Bundle shortcutExtras;
    public String shortcutName, shortcutLabel, confirmLabel, rebootingText;

    // Private locale flag, and extra modes flag
    public boolean isItalian, hasExtraModes;

    // Preferences and the helper class
    public CheckBoxPreference showTextPref;
    // Add an ListPreference to select the shortcut action
    public ListPreference actionPref;
    // Add an Preference to select the install button
    public Preference installPref;
    public RebootHelper rebootHelper;

    // Declare our safe mode shortcut icon.
    public int safeModeIcon = R.drawable.ic_safe_reboot;

    /**
     * Builds the launcher shortcut and returns it as the activity result.
     *
     */
    public final void createShortcut() {
        // Intent launched by the shortcut.
        Intent shortcutIntent = new Intent(context, ShortcutActivity.class);
        // NEW_TASK makes the shortcut start in its own task. CLEAR_TOP removes any activities
        // above an existing ShortcutActivity in that task.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ShortcutActivity reads "action", "confirm" and "message" from these extras.
        shortcutIntent.putExtras(shortcutExtras);

        // Now create the intent as a broadcast for launcher.
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // When show-text is unchecked, the shortcut gets an empty name, so only the icon is shown.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, showTextPref.isChecked() ? shortcutName : "");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconResource));
        // The same intent is broadcast and also handed back as this activity's result to whoever
        // started it.
        context.sendBroadcast(shortcut);
        setResult(RESULT_OK, shortcut);
        finish();
    }

    /**
     * addPreferencesFromResource() and findPreference() on PreferenceActivity are deprecated.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Load the preferences.
        context = getApplicationContext();
        // This matches only "it_IT" or a bare "it". Other Italian locales such as "it_CH" leave
        // the flag false.
        isItalian = context.getResources().getConfiguration().locale.toString().equals("it_IT")
                || context.getResources().getConfiguration().locale.toString().equals("it");
        rebootHelper = new RebootHelper(context);
        // The theme must be set before super.onCreate(). The light theme also swaps the safe mode
        // icon to its light variant.
        if(rebootHelper.getAppTheme().equals("appLight")) {
            setTheme(R.style.ShortcutInstallerDialog_Light);
            safeModeIcon = R.drawable.ic_safe_reboot_light;
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.shortcut_preferences);

        setTitle(getString(R.string.activity_label_shortcut));

        // Load items.
        actionPref = (ListPreference) findPreference("shortcut_action");
        showTextPref = (CheckBoxPreference) findPreference("shortcut_show_text");
        installPref = findPreference("shortcut_install");
        rebootingText = getString(R.string.rebooting);
        // The extra modes follow isSamsungDevice() and decide below whether the action list is
        // replaced.
        hasExtraModes = rebootHelper.isSamsungDevice();

        // Is the disclaimer unaccepted?
        if (!rebootHelper.hasAcceptedDisclaimer()) {
            // Launch the main activity.
            Intent launchMain = new Intent(context, QuickRebootMain.class);
            // Starting an activity from the application context rather than an activity requires
            // NEW_TASK.
            launchMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchMain);
            // and stop here.
            finish();
            return;
        }

        if (hasExtraModes) {
            // Only the displayed entries are replaced. The entry values still come from
            // shortcut_preferences, so both must keep the same length and order (seven items
            // here).
            actionPref.setEntries(new CharSequence[] {
                getString(R.string.normal_reboot_title),
                getString(R.string.fast_reboot_title),
                getString(R.string.recovery_reboot_title),
                getString(R.string.safe_mode_reboot_title),
                getString(R.string.download_mode_title_text),
                getString(R.string.power_off_title),
                getString(R.string.restart_sysui_title)
            });
        }

        // This is reached only after the disclaimer check, so no listener is attached when the
        // main activity was launched instead.
        actionPref.setOnPreferenceChangeListener(new ShortcutPreferenceChangeListener(this));
    }

    /**
     * Returns the iconResource currently in use.
     *
     */
    public static int getIconResource(ShortcutInstaller instance) {
        // These static accessors take the instance explicitly. The setters return the value they
        // just assigned.
        return instance.iconResource;
    }

    /**
     * Sets the iconResource.
     *
     */
    public static int setIconResource(ShortcutInstaller instance,
                                      int newValue) {
        return instance.iconResource = newValue;
    }

    /**
     * Returns the shortcutName currently in use.
     *
     */
    public static String getShortcutName(ShortcutInstaller instance) {
        return instance.shortcutName;
    }

    /**
     * Sets the shortcutName.
     *
     */
    public static String setShortcutName(ShortcutInstaller instance,
                                         String newValue) {
        return instance.shortcutName = newValue;
    }

    /**
     * Returns the shortcutLabel currently in use.
     *
     */
    public static String getShortcutLabel(ShortcutInstaller instance) {
        return instance.shortcutLabel;
    }

    /**
     * Sets the shortcutLabel.
     *
     */
    public static String setShortcutLabel(ShortcutInstaller instance,
                                         String newValue) {
        return instance.shortcutLabel = newValue;
    }

    /**
     * Returns the confirmLabel currently in use.
     *
     */
    public static String getConfirmLabel(ShortcutInstaller instance) {
        return instance.confirmLabel;
    }

    /**
     * Sets the confirmLabel.
     *
     */
    public static String setConfirmLabel(ShortcutInstaller instance,
                                         String newValue) {
        return instance.confirmLabel = newValue;
    }

    /**
     * Returns the shortcutExtras currently in use.
     *
     */
    public static Bundle getShortcutExtras(ShortcutInstaller instance) {
        return instance.shortcutExtras;
    }

    /**
     * Sets the shortcutExtras.
     *
     */
    public static Bundle setShortcutExtras(ShortcutInstaller instance,
                                           Bundle newValue) {
        return instance.shortcutExtras = newValue;
    }

    /**
     * Returns if the app is in Italian.
     *
     */
    public static boolean isItalian(ShortcutInstaller instance) {
        return instance.isItalian;
    }

    /**
     * Returns whether the device is a Samsung phone or not.
     *
     */
    public static boolean hasExtraModes(ShortcutInstaller instance) {
        return instance.hasExtraModes;
    }

    /**
     * Returns the helper in use now.
     *
     */
    public static RebootHelper getRebootHelper(ShortcutInstaller instance) {
        return instance.rebootHelper;
    }

    /**
     * Returns the rebootingText currently in use.
     *
     */
    public static String getRebootingText(ShortcutInstaller instance) {
        return instance.rebootingText;
    }

    /**
     * Sets the rebootingText.
     *
     */
    public static String setRebootingText(ShortcutInstaller instance,
                                         String newValue) {
        return instance.rebootingText = newValue;
    }

    /**
     * Creates the shortcut.
     *
     */
    public static void triggerShortcut(ShortcutInstaller instance) {
        // createShortcut() finishes this activity, so nothing on the instance should be used after
        // this call.
        instance.createShortcut();
    }

    /**
     * Returns the install button for the shortcut in use now.
     *
     */
    public static Preference getInstallPref(ShortcutInstaller instance) {
        return instance.installPref;
    }

    /**
     * Returns the action selection for the shortcut in use now.
     *
     */
    public static ListPreference getActionPref(ShortcutInstaller instance) {
        return instance.actionPref;
    }

    /**
     * Returns the safe mode icon in use now.
     *
     */
    public static int getSafeModeIcon(ShortcutInstaller instance) {
        // Returns ic_safe_reboot, or ic_safe_reboot_light when the app theme is "appLight".
        return instance.safeModeIcon;
    }
}
