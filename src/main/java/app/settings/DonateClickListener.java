/*
 * Settings click handler that logs a "donate"/"pressed" event through MainSettings and then opens
 * the donation page in whichever app handles a VIEW intent. Returning false reports the click as
 * not consumed.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.velnemex.quickreboot.settings.MainSettings;

public class DonateClickListener implements Preference.OnPreferenceClickListener {

    public final MainSettings settings;

    public DonateClickListener(MainSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MainSettings.forwardLogEvent(settings, "donate", "pressed");
        settings.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://donate.example/")));
        return false;
    }
}
