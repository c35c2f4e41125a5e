/*
 * Keeps one native express ad view and one smart banner view for the whole app in static fields,
 * so one loaded ad can be moved between screens. Each get method builds its view on first use,
 * using the ad unit id from resources. It attaches a listener that shows the view when an ad loads
 * and hides it on failure. It also starts a new load whenever that view's loaded flag is still
 * false. The add methods take the shared view out of whatever container holds it and attach it to
 * the given one.
 */
package com.peltemex.notams.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.peltemex.notams.R;

public class AdUtils {
    private static AdView sAdView;
    /**
     * Set only by the banner's listener; while false, every getSmartBannerAdView call issues a
     * fresh load request.
     */
    public static boolean isSmartBannerAdLoaded;
    private static NativeExpressAdView mNativeExpressAdView;
    /**
     * True after the last native load succeeded; a later failure sets it back to false, so the
     * next get call requests again.
     */
    private static boolean isNativeExpressAdLoaded;

    /**
     * The Context of the first call is the one the view keeps; later calls only reuse the view and
     * may trigger another load.
     */
    public static NativeExpressAdView getNativeExpressAdView(Context context) {
        if(mNativeExpressAdView == null) {
            // Create a new ad view.
            mNativeExpressAdView = new NativeExpressAdView(context);

            String adUnitId = context.getResources().getString(R.string.notams_native_ad_unit_id);

            // FULL_WIDTH stretches the ad across its container, with a fixed height of 100 dp.
            mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            mNativeExpressAdView.setAdUnitId(adUnitId);
            mNativeExpressAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Ads", "##AdLoaded");
                    isNativeExpressAdLoaded = true;
                    if(mNativeExpressAdView != null) {
                        mNativeExpressAdView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Ads", "##AdLoad Failed Load : "+errorCode);
                    isNativeExpressAdLoaded = false;
                    if(mNativeExpressAdView != null) {
                        mNativeExpressAdView.setVisibility(View.GONE);
                    }
                }
            });

            // hide it by default.
            mNativeExpressAdView.setVisibility(View.GONE);
        }

        // Repeated calls before a load succeeds each start another request on the same view.
        if(!isNativeExpressAdLoaded) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // start the request
            mNativeExpressAdView.loadAd(adRequest);
        }
        return mNativeExpressAdView;
    }

    public static void addNativeExpressBanner(ViewGroup viewGroup) {
        NativeExpressAdView adView = getNativeExpressAdView(viewGroup.getContext());
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the shared view is detached from its previous screen first.
        ViewGroup adViewParent = (ViewGroup) adView.getParent();
        if(adViewParent != null) {
            adViewParent.removeView(adView);
            adViewParent.invalidate();
        }
        viewGroup.addView(adView);
        viewGroup.invalidate();
    }

    /**
     * Same lifecycle as the native view: built once with the first Context, hidden by default, and
     * reloaded on each call until a load succeeds.
     */
    public static AdView getSmartBannerAdView(Context context) {
        // Create an ad.
        if(sAdView == null) {
            sAdView = new AdView(context);
            sAdView.setAdSize(AdSize.SMART_BANNER);
            sAdView.setAdUnitId(context.getResources().getString(R.string.notams_banner_ad_unit_id));
            sAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Ads", "##AdLoaded banner");
                    sAdView.setVisibility(View.VISIBLE);
                    isSmartBannerAdLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Ads", "##AdLoad banner Failed Load : "+errorCode);
                    sAdView.setVisibility(View.GONE);
                    isSmartBannerAdLoaded = false;
                }
            });

            sAdView.setVisibility(View.GONE);
        }

        if(!isSmartBannerAdLoaded) {
            // Create an ad request.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // Start loading the ad.
            sAdView.loadAd(adRequestBuilder.build());
        }

        return sAdView;
    }

    /**
     * Moves the single banner into viewGroup; whichever screen held it before loses its banner.
     */
    public static void addSmartBanner(ViewGroup viewGroup) {
        AdView adView = getSmartBannerAdView(viewGroup.getContext());
        ViewGroup parentView = (ViewGroup) adView.getParent();
        if(parentView != null) {
            parentView.removeView(adView);
        }
        viewGroup.addView(adView);
        viewGroup.invalidate();
    }

    public static int advInterval = 0;
}
