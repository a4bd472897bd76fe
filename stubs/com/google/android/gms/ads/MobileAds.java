// Stand-in for Google Mobile Ads' MobileAds: there is no ad server here, so setup only records
// the app id it was given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    /** Initializes ads for the app id. */
    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
