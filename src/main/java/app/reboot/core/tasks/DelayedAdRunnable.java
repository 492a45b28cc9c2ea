/*
 * A runnable that makes the given activity's banner view load an ad from a newly built default
 * request each time it runs.
 */
package app.reboot.core.tasks;

import com.velnemex.quickreboot.activities.QuickRebootMain;
import com.google.android.gms.ads.AdRequest;

public class DelayedAdRunnable implements Runnable {

    public final QuickRebootMain activity;

    public DelayedAdRunnable(QuickRebootMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loads the banner with a new ad request.
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
