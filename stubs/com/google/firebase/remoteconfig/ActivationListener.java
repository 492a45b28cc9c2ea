// Stand-in for the remote-config activation listener: once the fetched config is active, the
// fetched one is consumed.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class ActivationListener implements OnSuccessListener<ConfigContainer> {

    public final FirebaseRemoteConfig config;

    public ActivationListener(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(ConfigContainer activated) {
        config.fetchedConfigsCache.putBlocking(null);
    }
}
