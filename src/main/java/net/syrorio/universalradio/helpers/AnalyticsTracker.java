/*
 * Lazy singleton around FirebaseAnalytics that records screen visits as PAGE_VISIT events named by
 * the class's simple name.
 */
package net.syrorio.universalradio.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressWarnings("UnusedReturnValue")
public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }
    /**
     * The item name is the class's simple name without its package, so two classes with the same
     * simple name log identical events.
     */
    public void logPageVisit(Class<?> pageClass) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, pageClass.getSimpleName());
        firebaseAnalytics.logEvent("PAGE_VISIT", bundle);
    }
}
