// Stand-in for Firebase Realtime Database. The app reads a licence flag from a separate project
// whose server can't be had here, so every read is refused as without permission: onCancelled,
// delivered later on the main thread, as Firebase does. Nothing grants a read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return new FirebaseDatabase();
    }

    /** The reference at the path. */
    public Reference d(String path) {
        return new Reference(path);
    }

    public static class Reference {
        private final String path;

        Reference(String path) {
            this.path = path;
        }

        /** Reads the value at the path once and tells the listener. */
        public void b(final ValueEventListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(
                    new DatabaseError(DatabaseError.PERMISSION_DENIED, "Permission denied: " + path)));
        }
    }
}
