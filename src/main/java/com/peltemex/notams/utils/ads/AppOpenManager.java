/*
 * Loads and shows a full-screen app-open ad, keeping at most one loaded AppOpenAd at a time. The
 * constructor registers the object for every activity's lifecycle callbacks, to track the current
 * activity. It also registers it with the process lifecycle, whose ON_START starts a load. When
 * HomeActivity starts, showAdsIfAvailable shows the held ad on it, or fetches one if none is
 * ready. Dismissing an ad clears it and fetches the next. The fields appOpenAd, isLoadingAd and
 * isShowingAd are the state that fetchAd and showAdsIfAvailable check before acting.
 */
package com.peltemex.notams.utils.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peltemex.notams.HomeActivity;
import com.peltemex.notams.NotamsApplication;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AppOpenAd appOpenAd = null;
    /**
     * One callback serves every load. Success stores the ad, records loadTime and clears
     * isLoadingAd. Failure only clears the flag, so the next fetchAd can try again.
     */
    private final AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final NotamsApplication myApplication;
    private AdRequest request;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * The most recently created or started activity; set to null whenever any activity is
     * destroyed.
     */
    private Activity currentActivity;

    /** Constructor. */
    public AppOpenManager(NotamsApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Observing the process lifecycle means onStart fires when the app as a whole enters the
        // foreground, not on each activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(LOG_TAG, "onAdLoaded: "+ad);
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LOG_TAG, "onAdFailedToLoad: "+loadAdError);
                        isLoadingAd = false;
                    }
                };
    }

    /**
     * Loads without checking isAdAvailable or isLoadingAd, and leaves isLoadingAd untouched; a
     * successful result replaces appOpenAd through loadCallback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        request = getAdRequest();
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Shows only when no ad is on screen and one is held. In every other case it falls through to
     * fetchAd, which returns at once while an ad is still held.
     */
    public void showAdsIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before fetchAd is what lets fetchAd pass its
                            // isAdAvailable check and load a replacement.
                            appOpenAd= null;
                            isShowingAd = false;
                            fetchAd();
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }
                    };
            // With no current activity the callback is not attached and the ad is kept for a later
            // call.
            if(currentActivity != null) {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        } else {
            fetchAd();
        }
    }

    /**
     * Epoch milliseconds of the last successful load; 0 until the first one.
     */
    private long loadTime = 0;

    /**
     * For example, numHours 4 gives a limit of 14,400,000 ms. An ad loaded 5 hours ago has a
     * difference of 18,000,000, so this returns false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Request an ad. */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable() || isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        request = getAdRequest();
        AppOpenAd.load(myApplication, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Any held ad counts, whatever its age; loadTime is not consulted here.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }


    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        Log.d(LOG_TAG, "onActivityCreated: "+activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // Only HomeActivity starting tries to show an ad; other activities just become the current
        // activity.
        if(currentActivity instanceof HomeActivity) {
            showAdsIfAvailable();
        }
        Log.d(LOG_TAG, "onActivityStarted: "+activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(LOG_TAG, "onActivityResumed: "+activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(LOG_TAG, "onActivityStopped: "+activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(LOG_TAG, "onActivityPaused: "+activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        Log.d(LOG_TAG, "onActivitySaveInstanceState: "+activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference even when a different activity was destroyed, so showAdsIfAvailable
        // skips showing until another activity is created or started.
        currentActivity = null;
        Log.d(LOG_TAG, "onActivityDestroyed: "+activity);
    }
}
