// Stand-in for a remote-config cache: holds one container, fetched or active.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Holds the container in memory only. put() ignores its flag and, unlike the library, never writes
 * to storage.
 */
public class ConfigCacheClient {

    public ConfigContainer value;

    public Task<ConfigContainer> get() {
        return Tasks.forResult(value);
    }

    public ConfigContainer getBlocking() {
        return value;
    }

    public void putBlocking(ConfigContainer container) {
        value = container;
    }

    public Task<ConfigContainer> put(ConfigContainer container, boolean persist) {
        value = container;
        return Tasks.forResult(container);
    }
}
