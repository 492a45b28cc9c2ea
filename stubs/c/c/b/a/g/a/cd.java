// Stand-in for the ad SDK's rewarded-video ad (renamed): plain, no ad is ever served and no
// callback fires.
package c.c.b.a.g.a;

import android.content.Context;
import android.util.Log;

import c.c.b.a.a.d_2;
import c.c.b.a.a.f.a_2;
import c.c.b.a.a.f.b_2;

public class cd implements a_2 {

    public b_2 listener;

    // sets the listener
    public void a(b_2 listener) {
        this.listener = listener;
    }

    // load: nothing is served
    public void a(String adUnitId, d_2 request) {
        Log.i("Ads", "rewarded video load requested; no ad is served");
    }

    // is loaded
    public boolean a() {
        return false;
    }

    // show
    public void b() {
    }

    // destroy
    public void a(Context context) {
    }

    // pause
    public void b(Context context) {
    }

    // resume
    public void c(Context context) {
    }
}
