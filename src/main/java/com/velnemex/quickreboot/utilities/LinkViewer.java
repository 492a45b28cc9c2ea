/*
 * Shows one of three pages in a WebView, chosen by the integer "pageType" intent extra, which
 * defaults to 0. Each case sets the title and loads the matching entry of PAGE_URLS. The remote
 * page first needs an active network connection; without one, a toast is shown and the activity
 * closes.
 */
package com.velnemex.quickreboot.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.velnemex.quickreboot.R;

public class LinkViewer extends AppCompatActivity {
    /**
     * Indexed directly by pageType, so the order must stay 0 privacy, 1 licences, 2 contributors
     * to match the switch cases.
     */
    public static final String[] PAGE_URLS = {
            "https://www.developer.example/privacy.html",
            "file:///android_res/raw/license.html",
            "file:///android_res/raw/contributors.html"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Get the extra subtype from the intent that started this activity
        int myType = getIntent().getIntExtra("pageType", 0);

        // Inflate the default view for most types
        try {
            setContentView(R.layout.webview);
            WebView webview = findViewById(R.id.webview);
            // A pageType outside 0 to 2 matches no case, which leaves the title unchanged and the
            // WebView blank.
            switch (myType) {
                case 0:
                    // Privacy Statement
                    // First, verify for network connectivity
                    PreferenceManager.getDefaultSharedPreferences(this);
                    ConnectivityManager cm =
                            (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // getActiveNetworkInfo() returns null when no network is active, so the null
                    // check must come before isConnected().
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (!isConnected) {
                        Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        // finish() does not return from this method, so the break is what skips
                        // loading the page.
                        this.finish();
                        break;
                    }
                    this.setTitle(this.getString(R.string.legal_info_title));
                    webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webview.loadUrl(PAGE_URLS[myType]);
                    break;
                case 1:
                    // OS licences
                    this.setTitle(this.getString(R.string.pref_os_licenses));
                    webview.loadUrl(PAGE_URLS[myType]);
                    break;
                case 2:
                    // Contributors
                    this.setTitle(this.getString(R.string.pref_contributors_title));
                    webview.loadUrl(PAGE_URLS[myType]);
                    break;
            }
        } catch (Exception exception) {
            // Any failure here, such as in inflating the layout, is only printed, and the activity
            // stays open.
            exception.printStackTrace();
        }
    }
}
