/*
 * A click listener that maps each of three social button ids to a fixed web page and starts a view
 * intent for it.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnemex.quickreboot.R;

/**
 * Opens the page of the social button that was clicked.
 */
public class SocialDialog implements View.OnClickListener {

    /**
     * Must be set before the first click, since onClick starts the activity through it.
     */
    public Context context;

    @Override
    public void onClick(View v) {
        String page;
        switch (v.getId()) {
            case R.id.social_googleplus:
                page = "https://community.example/quickreboot";
                break;
            case R.id.social_twitter:
                page = "https://news.example/quickreboot";
                break;
            case R.id.social_xda:
                page = "https://forum.example/quickreboot";
                break;
            default:
                // Any other view id returns here, so nothing is started.
                return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
    }
}
