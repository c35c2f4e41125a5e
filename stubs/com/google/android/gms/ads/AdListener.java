// Stand-in for the Google Mobile Ads SDK's AdListener. The real SDK can't be had or run here.
// All callbacks are no-ops to override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Loads report failure through this form only. Unless overridden it passes the error's code on
     * to onAdFailedToLoad(int), so a listener that overrides either form hears of the failure.
     */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }
}
