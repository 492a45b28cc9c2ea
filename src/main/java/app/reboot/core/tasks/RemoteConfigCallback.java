package app.reboot.core.tasks;

import c.c.b.a.k.b;
import c.c.b.a.k.h;
import c.c.c.h.a_2;

import com.velnemex.quickreboot.activities.QuickRebootMain;

public class RemoteConfigCallback implements b<Object> {

    public final QuickRebootMain activity;
    public final a_2 remoteConfig;

    public RemoteConfigCallback(QuickRebootMain activity, a_2 remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void a(h<Object> task) {
        // Only a successful fetch is applied.
        if (task.e()) {
            activity.applyRemoteConfig(remoteConfig);
        }
    }
}
