// Stand-in for the remote-config fetch's success step: the fetch result becomes an empty completed
// task.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class FetchCompletion {

    public static final SuccessContinuation<ConfigContainer, Void> IGNORE_RESULT = result -> Tasks.forResult(null);
}
