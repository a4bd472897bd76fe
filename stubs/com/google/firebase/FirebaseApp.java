// Stand-in for Firebase's FirebaseApp: named apps with their options, registered once per name.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> apps = new HashMap<>();
    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    /** Throws IllegalStateException when an app of that name is already registered. */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        if (apps.containsKey(name)) throw new IllegalStateException("FirebaseApp " + name + " already exists");
        FirebaseApp app = new FirebaseApp(options);
        apps.put(name, app);
        return app;
    }

    public static FirebaseApp getInstance(String name) {
        if (!apps.containsKey(name)) throw new IllegalStateException("FirebaseApp " + name + " doesn't exist");
        return apps.get(name);
    }
}
