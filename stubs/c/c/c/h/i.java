// Stand-in for the remote-config settings (renamed), kept in their own preferences.
package c.c.c.h;

import android.content.SharedPreferences;

public class i {

    public final SharedPreferences b;

    public i(SharedPreferences settings) {
        this.b = settings;
    }

    public void a(boolean developerMode) {
        b.edit().putBoolean("is_developer_mode_enabled", developerMode).apply();
    }

    public void a(long fetchTimeoutSeconds) {
        b.edit().putLong("fetch_timeout_in_seconds", fetchTimeoutSeconds).apply();
    }

    public void b(long minimumFetchIntervalSeconds) {
        b.edit().putLong("minimum_fetch_interval_in_seconds", minimumFetchIntervalSeconds).apply();
    }
}
