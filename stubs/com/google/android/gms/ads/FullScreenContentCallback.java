// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback. The real SDK can't be had or
// run here. All callbacks are no-ops to override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
