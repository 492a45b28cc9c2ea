/*
 * Passes each intent this activity receives, at creation or on later delivery, to IntentHandler
 * with this activity as context, then finishes at once so no screen stays open.
 */
package app.reboot2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.push.notification.open.processing.intent.IntentHandler;

/**
 * This activity handles the intents of the notification.
 */
public class IntentRelayActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        IntentHandler.handle(this, getIntent());
        finish();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    
        // Uses the intent just delivered; getIntent() would still return the one from creation.
        IntentHandler.handle(this, intent);
        finish();
    }
}
