// Stand-in for the Google Mobile Ads SDK's LoadAdError. The real SDK can't be had or run here;
// every ad load ends with one of these.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
