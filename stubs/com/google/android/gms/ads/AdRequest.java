// Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, as no ad server is here.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code an ad server sends when it has no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
