// Stand-in for the push notification library's opened-notification handler (renamed): plain.
package app.push.notification.open.processing.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentHandler {

    // Opens the app's launch activity, carrying the intent's extras, as an opened notification does.
    public static void handle(Activity activity, Intent intent) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            return;
        }
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            launch.putExtras(extras);
        }
        activity.startActivity(launch);
    }
}
