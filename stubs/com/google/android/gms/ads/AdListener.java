// Stand-in for Google Mobile Ads' AdListener: the callbacks a banner or interstitial load ends in.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }
}
