// Stand-in for the remote-config settings, kept in their own preferences.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

/**
 * Each setter saves one key through apply(), which updates memory at once and writes to disk
 * later.
 */
public class ConfigMetadataClient {

    public final SharedPreferences frcMetadata;

    public ConfigMetadataClient(SharedPreferences frcMetadata) {
        this.frcMetadata = frcMetadata;
    }

    public void setDeveloperModeEnabled(boolean developerMode) {
        frcMetadata.edit().putBoolean("is_developer_mode_enabled", developerMode).apply();
    }

    public void setFetchTimeoutInSeconds(long fetchTimeoutSeconds) {
        frcMetadata.edit().putLong("fetch_timeout_in_seconds", fetchTimeoutSeconds).apply();
    }

    public void setMinimumFetchIntervalInSeconds(long minimumFetchIntervalSeconds) {
        frcMetadata.edit().putLong("minimum_fetch_interval_in_seconds", minimumFetchIntervalSeconds).apply();
    }
}
