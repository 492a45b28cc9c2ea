// Stand-in for the remote-config fetch handler. There is no server: a fetch completes at once with
// the values that `server` holds (none unless a caller puts some in) as the fetched config.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {

    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    public static final Map<String, String> server = new ConcurrentHashMap<>();

    public final ConfigCacheClient fetchedConfigsCache;
    public final Executor executor;

    public ConfigFetchHandler(ConfigCacheClient fetchedConfigsCache, Executor executor) {
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.executor = executor;
    }

    public Task<ConfigContainer> fetch(boolean developerMode, long minimumFetchIntervalSeconds, Task<ConfigContainer> cached) {
        ConfigContainer container = new ConfigContainer(new HashMap<>(server), new Date());
        fetchedConfigsCache.putBlocking(container);
        return Tasks.forResult(container);
    }
}
