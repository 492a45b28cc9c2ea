// Stand-in for the ad SDK's entry point (renamed): plain, starts nothing.
package c.c.b.a.g.a;

import android.content.Context;

import c.c.b.a.a.f.a_2;

public class t {

    private static final t instance = new t();

    // the shared instance
    public static t a() {
        return instance;
    }

    // start
    public void a(Context context, String appId, String x, Object y) {
    }

    // a new rewarded-video ad
    public a_2 a(Context context) {
        return new cd();
    }
}
