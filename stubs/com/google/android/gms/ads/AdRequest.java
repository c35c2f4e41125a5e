// Stand-in for the Google Mobile Ads SDK's AdRequest. The real SDK can't be had or run here; a
// request carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's "no fill" error code, reported by every load here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
