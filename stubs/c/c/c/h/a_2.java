// Stand-in for the remote-config service's entry class (renamed): a fetched and an active config,
// activation copying one to the other, and reads of real values. Each a() is a new instance.
package c.c.c.h;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.c.b.a.g.f.eb;
import c.c.b.a.g.f.gb;
import c.c.b.a.g.f.ib;

import java.util.concurrent.Executor;

public class a_2 {

    public final Executor b = new Handler(Looper.getMainLooper())::post;
    public final eb c_4 = new eb();
    public final eb d = new eb();
    public final gb f = new gb(c_4, b);
    public final ib g = new ib(d, new eb());
    public final i h = new i(ActivityThread.currentApplication()
            .getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE));

    public static a_2 a() {
        return new a_2();
    }

    /** The value of the key, from the active config or the defaults; "" when neither holds it. */
    public String a(String key) {
        String value = ib.a(g.c, key, "String");
        if (value == null) value = ib.a(g.d, key, "String");
        return value == null ? "" : value;
    }

    /** Notes a successful fetch. */
    public void a(Object fetched) {
        h.b.edit().putLong("last_fetch_time_in_millis", System.currentTimeMillis()).apply();
    }
}
