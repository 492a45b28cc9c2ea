package app.reboot.core.tasks;

import c.c.b.a.a.d_2;

import com.velnemex.quickreboot.activities.QuickRebootMain;

public class DelayedAdRunnable implements Runnable {

    public final QuickRebootMain activity;

    public DelayedAdRunnable(QuickRebootMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loads the banner with a new ad request.
        activity.adView.a(new d_2.a_2().a());
    }
}
