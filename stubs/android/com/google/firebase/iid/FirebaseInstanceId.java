package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (no Firebase project or
 * push service here). The token is made on first use and kept until deleteInstanceId(); it lives
 * in memory, since getInstance() is given no Context and a Robolectric run is one install.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * An already finished Task with the token.
     */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        final String current = token;
        return Tasks.<InstanceIdResult>forResult(() -> current);
    }

    /**
     * Drops the token; the next getInstanceId() makes a new one.
     */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
