/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging,
 * which is not served here): only getInstance() and getToken(), the members the app calls. Like the
 * real one it makes a registration token for the install (here: once per process) and hands it
 * through a real play-services Task.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        // Shaped like a real token: the install's id, then the registration part.
        token = random(16) + ":APA91b" + random(96);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The install's token; listeners added without an executor run on the main thread. */
    public Task<String> getToken() {
        // Already complete here, whereas the real getToken may wait on the network.
        return Tasks.forResult(token);
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        new SecureRandom().nextBytes(value);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }
}
