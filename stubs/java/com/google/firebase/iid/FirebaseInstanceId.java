// Stand-in for Firebase Instance ID (needs Google's messaging service): the token of this app start, on which the
// messaging stand-in (com.google.firebase.messaging.LocalMessaging) receives the app's pushes.
package com.google.firebase.iid;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.LocalMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = LocalMessaging.start(application());
        return Tasks.forResult(() -> token);
    }

    // Firebase finds the app through its start-up provider; here it is the process's application.
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
