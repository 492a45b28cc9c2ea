// Stand-in for the remote-config service's entry class: a fetched and an active config, activation
// copying one to the other, and reads of real values. Each getInstance() is a new instance.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {

    public final Executor executor = new Handler(Looper.getMainLooper())::post;
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(fetchedConfigsCache, executor);
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(activatedConfigsCache, new ConfigCacheClient());
    public final ConfigMetadataClient metadataClient = new ConfigMetadataClient(ActivityThread.currentApplication()
            .getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE));

    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    /** The value of the key, from the active config or the defaults; "" when neither holds it. */
    public String getString(String key) {
        String value = ConfigGetParameterHandler.getStringFromCache(getHandler.activatedConfigsCache, key, "String");
        if (value == null) value = ConfigGetParameterHandler.getStringFromCache(getHandler.defaultConfigsCache, key, "String");
        return value == null ? "" : value;
    }

    /** Notes the time of a successful fetch. */
    public void recordFetchTime(ConfigContainer fetched) {
        metadataClient.frcMetadata.edit().putLong("last_fetch_time_in_millis", System.currentTimeMillis()).apply();
    }
}
