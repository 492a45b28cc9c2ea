// Stand-in for the remote-config fetch handler (renamed). There is no server: a fetch completes at
// once with the values that `server` holds (none unless a caller puts some in) as the fetched config.
package c.c.b.a.g.f;

import c.c.b.a.k.h;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class gb {

    /** The default minimum fetch interval, in seconds. */
    public static long a = 43200L;

    public static final Map<String, String> server = new ConcurrentHashMap<>();

    public final eb k;
    public final Executor h;

    public gb(eb fetched, Executor executor) {
        this.k = fetched;
        this.h = executor;
    }

    public h<fb> a(boolean developerMode, long minimumFetchIntervalSeconds, h<fb> cached) {
        fb container = new fb(new HashMap<>(server), new Date());
        k.b(container);
        return c.c.b.a.k.h.f(container);
    }
}
