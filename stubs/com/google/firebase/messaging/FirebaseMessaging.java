// Stand-in for Firebase Cloud Messaging: there is no messaging server here, so the topics
// subscribed to are recorded.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Subscribes to the topic. */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
