// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd. The real SDK and its ad servers can't
// be had or reached here, so no native ad ever exists; only the type and its listener are needed.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
