/*
 * Gathers the app's helpers around one Context and its default SharedPreferences: typed getters
 * and setters over preference keys, shell runners built on Runtime.exec, and builders for dialogs
 * and share or restart intents. Both constructors load the same preferences, and the second also
 * sets overrideMode. confirmAction decides how a command runs: it reads confirm_action_list and
 * either shows a confirmation dialog whose yes button runs the command or hands the command
 * straight to RootCommandTask.
 */
package app.reboot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import app.dialog.ChangelogDialog;
import app.dialog.SocialDialog;

import com.velnemex.quickreboot.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RebootHelper implements RebootCallback {

	public Context context;
	/**
	 * False unless the two-argument constructor sets it.
	 */
	public boolean overrideMode;
	public SharedPreferences prefs;

	public RebootHelper(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public RebootHelper(Context context, boolean overrideMode) {
		this.context = context;
		this.overrideMode = overrideMode;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The bytes become a String in the platform charset; for example "aGk=" decodes to "hi".
	 */
	public String decodeBase64(String encoded) {
		return new String(Base64.decode(encoded, Base64.DEFAULT));
	}

	/**
	 * confirmMode 1, 2 and 3 select the ui, shortcut and widget checks, matched by substring, so a
	 * stored value such as "ui,widget" with mode 2 skips the dialog and runs the command at once.
	 * Any other mode, or the default "always", shows the dialog.
	 */
	public void confirmAction(int confirmMode, String cmd, String text, String lastAction) {
		String confirm_action_list = prefs.getString("confirm_action_list", "always");
		boolean confirm_action;
		// IF Check confirmation dialog criteria
		if (!"always".equals(confirm_action_list)) {
			// IF Check UI action
			if (confirmMode == 1) { confirm_action = confirm_action_list.contains("ui");
			// IF Check Shortcut action
			} else if (confirmMode == 2) { confirm_action = confirm_action_list.contains("shortcut");
			// IF Check Widget action
			} else if (confirmMode == 3) { confirm_action = confirm_action_list.contains("widget");
			// ELSE Always show dialog
			} else { confirm_action = true;
			}
		// ELSE Always show dialog
		} else { confirm_action = true;
		}

		// IF Show dialog
		if (confirm_action) {
			// Not cancelable, so the dialog ends only through a button: yes passes lastAction and
			// cmd to ExecuteCommandListener, and no goes to FinishActivityListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setCancelable(false).setTitle(R.string.confirm_dialog_title).setMessage(text)
				.setPositiveButton(R.string.confirm_dialog_button_yes,
					new ExecuteCommandListener(this, lastAction, cmd))
				.setNeutralButton(R.string.confirm_dialog_button_no,
					new FinishActivityListener(this));
			builder.create().show();
		// ELSE Run command without confirmation
		} else {
			// The show-dialog preference is read at call time and passed along with lastAction,
			// while cmd is the task's execute argument.
			new RootCommandTask().configure(context, shouldShowDialog(), lastAction).execute(cmd);
		}
	}

	public boolean hasAcceptedDisclaimer() {
		return prefs.getBoolean("acceptedDisclaimer", false);
	}

	public String encodeBase64(String plain) {
		return new String(Base64.encode(plain.getBytes(), Base64.DEFAULT));
	}

	public boolean usesAltDownload() {
		return prefs.getBoolean("pref_use_alt_download", false);
	}

	public String getAppTheme() {
		return prefs.getString("pref_app_theme", "appDark");
	}

	public void setLastAction(String actionType) {
		prefs.edit().putString("lastAction", actionType).apply();
	}

	// Returns the last line of the command output, or "notFound" if there is none
	public String runCommand(String cmd) {
		// Kept when exec throws or the process prints no line; an empty final line yields an empty
		// string instead.
		String outputStr = "notFound";
		BufferedReader in = null;
		try {
			// Runtime.exec(String) splits cmd on whitespace and runs it without a shell; only
			// standard output is read, until that stream ends.
			Process pr = Runtime.getRuntime().exec(cmd);
			in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			String outputStrLine;
			while ((outputStrLine = in.readLine()) != null) outputStr = outputStrLine;
		} catch (IOException ignore) {
			// Empty
		} finally {
			try {
				// Closing the reader also closes the process's output stream, and failures here
				// are dropped so the collected line is still returned.
				if (in != null) in.close();
			} catch (IOException | NullPointerException ignore) {
				// Empty
			}
		}
		return outputStr;
	}

	public boolean shouldShowBlCard() {
		return prefs.getBoolean("pref_show_bl_card", true);
	}

	/**
	 * Starts the process and returns at once: output is not read, exit is not awaited, and an
	 * IOException is swallowed.
	 */
	public void execCommand(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException ignore) {
			// Empty
		}
	}

	public boolean shouldShowFastCard() {
		return prefs.getBoolean("pref_show_fast_card", true);
	}

	public String getRecoveryBehavior() {
		return prefs.getString("pref_recovery_behavior", "rec_normal");
	}

	/**
	 * Like the card switches, both direct-action switches default to true when the key has never
	 * been stored.
	 */
	public boolean usesDirectReboot() {
		return prefs.getBoolean("pref_pm_reboot", true);
	}

	public boolean usesDirectPowerOff() {
		return prefs.getBoolean("pref_pm_shutdown", true);
	}

	public boolean shouldShowRecoveryCard() {
		return prefs.getBoolean("pref_show_recovery_card", true);
	}

	public boolean shouldShowRestartSysui() {
		return prefs.getBoolean("pref_show_restart_sysui", true);
	}

	public boolean shouldShowSafeCard() {
		return prefs.getBoolean("pref_show_safe_card", true);
	}

	public boolean isSamsungDevice() {
		return prefs.getBoolean("isSamsungDevice", false);
	}

	public boolean shouldShowLockCard() {
		return prefs.getBoolean("pref_show_lock_card", true);
	}

	public boolean shouldShowDialog() {
		return prefs.getBoolean("pref_show_dialog", true);
	}

	public boolean shouldShowPoweroffCard() {
		return prefs.getBoolean("pref_show_poweroff_card", true);
	}

	public void incrementAppExecutions() {
		// apply writes to disk in the background but updates the in-memory preferences at once, so
		// getAppExecutions sees the new count immediately.
		int currentExecutions = this.prefs.getInt("appExecutions", 0);
		this.prefs.edit().putInt("appExecutions", currentExecutions+1).apply();
	}

	public boolean isNetworkConnected() {
		final ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND)
			.setType("text/plain").putExtra(Intent.EXTRA_TEXT,
			this.context.getString(R.string.action_share_text) + this.context.getString(R.string.store_link));
		this.context.startActivity(Intent.createChooser(sendIntent,
			this.context.getString(R.string.action_share_title)));
	}

	/**
	 * Only the exact value "appLight" swaps in the light changelog layout; the default "appDark"
	 * and any other theme keep the dialog's own layoutRes.
	 */
	public void showChangelog() {
		ChangelogDialog cd;
		if (getAppTheme().equals("appLight")) {
			cd = new ChangelogDialog();
			cd.layoutRes = R.layout.changelog_main_light;
		} else {
			cd = new ChangelogDialog();
		}
		cd.show(this.context);
	}

	public void showPrivacyGuardAlert() {
		boolean apiAboveN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		// Checked only below API 24. runCommand yields "notFound" when getprop prints nothing, and
		// that is not empty, so the alert is skipped only when the last output line is itself
		// empty.
		if (!apiAboveN && !runCommand("getprop ro.modversion").isEmpty()) {
			new AlertDialog.Builder(this.context).setCancelable(false).setTitle(R.string.privacy_guard_alert_title)
				.setMessage(R.string.privacy_guard_alert_message)
				.setNegativeButton(R.string.ignore, new CloseDialogListener(this))
				.setPositiveButton(R.string.normal_reboot_title, new IntRebootListener(this))
				.show();
		}
	}

	public void showRemoveAdsDialog() {
		new AlertDialog.Builder(this.context).setCancelable(false).setTitle(R.string.pref_remove_ads_title)
			.setMessage(R.string.remove_ads_dialog_message)
			.setPositiveButton(R.string.ok_button, new DismissDialogListener(this))
			.show();
	}

	public void showSocialDialog() {
		SocialDialog sd = new SocialDialog();
		int layout;
		if (getAppTheme().equals("appLight")) {
			layout = R.layout.social_dialog_light;
		} else {
			layout = R.layout.social_dialog;
		}
		sd.context = context;
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The inflated view has no parent; both layouts must contain the three social button ids,
		// since their listeners are set without null checks.
		View view = LayoutInflater.from(context).inflate(layout, null);
		dialog.setView(view);
		dialog.show();
		// Buttons are wired only after show() and only if the dialog reports it is showing; all
		// three share the single SocialDialog listener, which got the context above.
		if (dialog.isShowing()) {
			ImageButton googleplus = view.findViewById(R.id.social_googleplus);
			ImageButton twitter = view.findViewById(R.id.social_twitter);
			ImageButton xda = view.findViewById(R.id.social_xda);

			googleplus.setOnClickListener(sd);
			twitter.setOnClickListener(sd);
			xda.setOnClickListener(sd);
		}

	}

	// Relaunches the app; the main screen and the settings both restart through here
	public void restartApp() {
		// getLaunchIntentForPackage gives the app's own launcher intent, and CLEAR_TOP finishes
		// activities above that launcher activity when it is already in the task.
		Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(restartIntent);
	}

	public int getAppExecutions() {
		return this.prefs.getInt("appExecutions", 0);
	}

}
