/*
 * A completion listener for a remote config task. A successful task hands the stored config object
 * to the activity's applyRemoteConfig. A failed task leaves the activity untouched.
 */
package app.reboot.core.tasks;

import com.velnemex.quickreboot.activities.QuickRebootMain;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigCallback implements OnCompleteListener<Void> {

    public final QuickRebootMain activity;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCallback(QuickRebootMain activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Only a successful fetch is applied.
        if (task.isSuccessful()) {
            activity.applyRemoteConfig(remoteConfig);
        }
    }
}
