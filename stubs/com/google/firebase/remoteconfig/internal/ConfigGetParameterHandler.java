// Stand-in for the remote-config value reader: reads a key from the active config or the defaults.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * Reads containers only from memory, where the library's cache can load them from storage. A
 * missing container or key logs a warning and gives null.
 */
public class ConfigGetParameterHandler {

    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_REGEX = Pattern.compile("^(|0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    public static String getStringFromCache(ConfigCacheClient cache, String key, String type) {
        ConfigContainer container = cache.getBlocking();
        String value = container == null ? null : container.configs.get(key);
        if (value == null) {
            Log.w("RemoteConfig", "No value of type " + type + " for " + key);
        }
        return value;
    }
}
