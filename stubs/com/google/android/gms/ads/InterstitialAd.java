// Stand-in for Google Mobile Ads' InterstitialAd: with no ad server here nothing ever loads, so
// there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** There is no ad server here, so no request fills. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and ready to show. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
