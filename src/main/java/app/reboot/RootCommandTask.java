/*
 * Runs one power action off the main thread. configure sets the context, the progress flag and the
 * message, and execute is then called with an action key. onPreExecute may show a progress dialog,
 * doInBackground checks for superuser access and passes the matching command set to the su shell,
 * and onPostExecute closes the dialog and reports the outcome. In root mode that outcome is a
 * toast when the task was started from the bulletin, a root-denied alert, or finishing the calling
 * activity. The screenshot path instead runs a plain shell command after a delay.
 */
package app.reboot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.velnemex.quickreboot.R;

import eu.chainfire.libsuperuser.Shell;

public class RootCommandTask extends AsyncTask<String, Void, Void> implements RebootCallback {

    /**
     * Each array holds alternative forms of one command and is passed whole to Shell.SU.run.
     */
    public static final String[] bootloaderCommands = {"reboot bootloader", "/system/bin/reboot bootloader", "toolbox reboot bootloader"};
    public static final String[] downloadCommands = {"reboot download", "/system/bin/reboot download", "toolbox reboot download"};
    public static final String[] shutdownCommands = {"svc power shutdown", "am start -a android.intent.action.ACTION_REQUEST_SHUTDOWN"};
    public static final String[] androidRebootCommands = {"svc power reboot", "am start -a android.intent.action.REBOOT"};
    public static final String[] powerOffCommands = {"reboot -p", "/system/bin/reboot -p", "toolbox reboot -p"};
    public static final String[] rebootCommands = {"reboot", "/system/bin/reboot", "toolbox reboot"};
    public static final String[] recoveryCommands = {"reboot recovery", "/system/bin/reboot recovery", "toolbox reboot recovery"};

    /**
     * Set only by onPreExecute when showProgress is true; otherwise it stays null, which
     * onPostExecute checks before dismissing.
     */
    public ProgressDialog progressDialog;
    public boolean showProgress, rootAvailable;
    public Context context;
    public String message;
    /**
     * rootCommandMode defaults to true; when it is false only "take_screenshot" is handled, no
     * root check runs, and rootAvailable stays false.
     */
    public boolean fromBulletin, rootCommandMode = true;

    public RootCommandTask configure(Context context, boolean showProgress, String message) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress;
        return this;
    }

    @Override
    public Void doInBackground(String... params) {
        if (rootCommandMode) {
            // The check runs on the worker thread because it starts a su process and blocks until
            // that process answers.
            rootAvailable = Shell.SU.available();
            if (rootAvailable) {
                // An unmatched key runs no command; an empty params array would throw here.
                switch (params[0]) {
                    case "int_pwroff":
                        Shell.SU.run(shutdownCommands);
                        break;
                    case "int_reboot":
                        Shell.SU.run(androidRebootCommands);
                        break;
                    case "fast":
                        Shell.SU.run("setprop ctl.restart zygote");
                        break;
                    case "pwroff":
                        Shell.SU.run(powerOffCommands);
                        break;
                    case "dl":
                        Shell.SU.run(downloadCommands);
                        break;
                    case "bl":
                        Shell.SU.run(bootloaderCommands);
                        break;
                    case "recovery":
                        // With the "rec_fish" preference, a marker file is created under
                        // /cache/recovery before a plain reboot; any other value, including the
                        // default "rec_normal", uses the standard recovery commands.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getString("pref_recovery_behavior", "rec_normal").equals("rec_fish")) {
                            Shell.SU.run("touch /cache/recovery/boot && reboot");
                        } else {
                            Shell.SU.run(recoveryCommands);
                        }
                        break;
					case "reboot":
						Shell.SU.run(rebootCommands);
						break;
					case "safe_mode":
						Shell.SU.run("setprop persist.sys.safemode 1 && setprop ctl.restart zygote");
						break;
					case "screen_lock":
						Shell.SU.run("input keyevent KEYCODE_POWER");
						break;
					case "systemui":
						Shell.SU.run("killall com.android.systemui || service call activity 42 s16 com.android.systemui && am startservice -n com.android.systemui/.SystemUIService");
						break;
				}
			}
		} else {
			//Hardcoded command to take a screenshot
			switch (params[0]) {
				case "take_screenshot":
					// A toast is shown from the main thread; this worker has no looper.
					new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, String.format(context.getString(R.string.acquiring_screenshot_toast), "5"), Toast.LENGTH_SHORT).show());
					try {
						// The five-second wait matches the "5" formatted into the toast.
						Thread.sleep(5000);
					} catch (InterruptedException exc) {
						exc.printStackTrace();
					}
					// Runs in a plain sh shell rather than su, since this branch never checks for
					// root.
					Shell.run("sh", new String[]{"input keyevent 120"}, null, false);
					break;
			}
		}
		return null;
	}

    @Override
    public void onPostExecute(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ex) {
                // a failed dismiss is ignored
            }
        }
        // A task started from the bulletin only shows a toast when root is missing and shows
        // nothing on success.
        if (rootCommandMode && fromBulletin && !rootAvailable) {
            Toast.makeText(context, R.string.superuser_bulletin_toast, Toast.LENGTH_LONG).show();
        } else if (rootCommandMode && !fromBulletin && !((Activity) context).isFinishing()) {
            if (!rootAvailable) {
                // The helper is built only to carry the context into the dialog builder and the OK
                // listener.
                RebootHelper rebootHelper = new RebootHelper(context);
                new AlertDialog.Builder(rebootHelper.context).setCancelable(false).setTitle(R.string.superuser_not_granted_title)
                        .setMessage(R.string.superuser_not_granted_message).setPositiveButton(R.string.close, new OkDialogListener(rebootHelper))
                        .show();
            } else {
                ((Activity) context).finish();
            }
        } else {
            // Dropping the context here means the finished task no longer holds it in the
            // remaining cases, such as screenshot mode or an activity that is finishing.
            context = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPreExecute() {
        if (showProgress) {
            // The dialog has an empty title, is indeterminate and is not cancelable, so only
            // onPostExecute closes it.
            progressDialog = ProgressDialog.show(context, "", message, true, false);
        }
    }
}
