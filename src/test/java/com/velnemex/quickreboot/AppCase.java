/*
 * The base class for the Robolectric tests. Before each test it fetches the application and its
 * default preferences, empties the static recorders for shell commands, analytics events and
 * remote config entries, marks the shell as rooted, deletes the su log and makes paused async
 * tasks run synchronously. Its helpers start the main activity, drain the main looper, fetch the
 * latest alert dialog, press dialog buttons and read the su log.
 */
package com.velnemex.quickreboot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.velnemex.quickreboot.activities.QuickRebootMain;
import eu.chainfire.libsuperuser.Shell;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: a fresh app, the stand-ins emptied, root tasks run at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /**
     * Read once when the class loads. If SU_LOG is unset, getenv returns null and new File throws
     * NullPointerException, so every subclass fails to initialise.
     */
    protected static final File SU_LOG = new File(System.getenv("SU_LOG"));
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // These recorders are static and outlive a single test, so they are cleared here to keep
        // one test's commands and events from leaking into the next.
        Shell.commands.clear();
        Shell.rooted = true;
        FirebaseAnalytics.events.clear();
        ConfigFetchHandler.server.clear();
        SU_LOG.delete();
        // With Runnable::run, doInBackground executes inside execute on the test thread; results
        // posted to the main looper still need idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Marks the intro as done and the first run as over. */
    protected void pastIntro() {
        prefs.edit().putBoolean("intro_shown", true).putBoolean("acceptedDisclaimer", true)
                .putInt("appExecutions", 1).putInt("lastVersionCode", 76).commit();
    }

    /**
     * pastIntro must come first, because setup drives create, start and resume, which read these
     * preferences.
     */
    protected QuickRebootMain startMain() {
        pastIntro();
        return Robolectric.buildActivity(QuickRebootMain.class).setup().get();
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, such as click handlers and posted task
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog() {
        // Returns null when no alert dialog has been shown in the current test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the handler's posted work finish before the caller asserts.
        idle();
    }

    /** The command lines that reached the su stand-in, waiting a little for them. */
    protected static String suLog() throws Exception {
        // Polls at most 100 times at 50 ms, about 5 seconds in all. If the file never appears the
        // method returns an empty string, and the caller's assertion then fails.
        for (int i = 0; i < 100 && !SU_LOG.exists(); i++) Thread.sleep(50);
        return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath())) : "";
    }
}
