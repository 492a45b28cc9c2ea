// Stand-in for the analytics service: plain, nothing is sent; each event is logged and recorded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    // Each logged event as name + " " + params, in order.
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i("Analytics", event);
        events.add(event);
    }
}
