// Stand-in for Firebase Instance ID's FirebaseInstanceId: a per-process random id and token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * Made anew in each process, while Firebase keeps the instance id across app restarts.
     */
    private final InstanceIdResult result = new InstanceIdResult(
            UUID.randomUUID().toString().replace("-", "").substring(0, 22), UUID.randomUUID().toString());

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
