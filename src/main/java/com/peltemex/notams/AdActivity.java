/*
 * Activity base that, on each resume, looks up its ad views, hides the banner, template native and
 * custom native containers, registers itself as the application's push notification listener, puts
 * a smart banner into the banner frame and requests a templated native ad. The outcome of that
 * request picks which container is shown: a delivered ad shows the template container and hides
 * the banner, while a failure shows the banner instead. On pause it holds the banner frame at the
 * loaded banner's height and requests another templated ad. A second loader fills a custom layout
 * from a NativeAd and toggles between that container and the banner in the same way.
 */
package com.peltemex.notams;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.peltemex.notams.pushnotification.PushNotificationListener;
import com.peltemex.notams.utils.ads.AdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Activity that shows banner and native ads.
 */
public class AdActivity extends AppCompatActivity implements PushNotificationListener {
    public static final String TAG = "AdActivity";
    /**
     * Kept as a field so the load callback can check that the ad it receives is the one requested,
     * and so its views can be unregistered and registered again.
     */
    private NativeAd nativeAd;
    private LinearLayout facebookAdView;
    private MediaView nativeAdIcon, nativeAdMedia;
    private TextView nativeAdTitle;
    private TextView nativeAdSocialContext;
    private TextView nativeAdBody;
    private TextView sponsoredLabel;
    private Button nativeAdCallToAction;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout templateNativeAdView;
    private FrameLayout frameLayout;
    private AdLoader adLoader;
    private TemplateView templateView;

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up again on every resume, so the fields always point at the current
        // layout before any ad callback uses them.
        nativeAdIcon = findViewById(R.id.native_ad_icon);
        nativeAdTitle = findViewById(R.id.native_ad_title);
        nativeAdMedia = findViewById(R.id.native_ad_media);
        nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        nativeAdBody = findViewById(R.id.native_ad_body);
        sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        facebookAdView = findViewById(R.id.facebook_ad_container);
        frameLayout = findViewById(R.id.bannerad_container);
        templateNativeAdView = findViewById(R.id.llTemplateAdsContainer);
        // Every ad container starts hidden, and only a load callback below makes one visible.
        this.templateNativeAdView.setVisibility(View.GONE);
        this.facebookAdView.setVisibility(View.GONE);
        this.frameLayout.setVisibility(View.GONE);
        templateView= findViewById(R.id.template_native_adView);
        ((NotamsApplication) getApplication()).setPushNotificationListener(this);
        Log.d(TAG, "onResume");
        // A banner is added only while the frame is still empty, so repeated resumes do not stack
        // several banners in it.
        if (frameLayout != null && frameLayout.getChildCount() == 0) {
            AdUtils.addSmartBanner(frameLayout);
        }
        loadTemplateNativeAds();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // This local lookup shadows the frameLayout field.
        FrameLayout frameLayout = findViewById(R.id.bannerad_container);
        if (null != frameLayout) {
            // The banner's height is only read once the shared AdUtils flag reports a loaded
            // banner; the frame's minimum height is then set to that height.
            if (AdUtils.isSmartBannerAdLoaded) {
                frameLayout.setMinimumHeight(AdUtils.getSmartBannerAdView(this).getHeight());
            }
        }
        loadTemplateNativeAds();
    }

    @Override
    public void onNotificationReceived(Bundle bundle) {
        NotamsApplication.showPushnotificationDialog(this, bundle);
    }

    /**
     * Each call initializes MobileAds, builds a new AdLoader that replaces the field, and sends a
     * single request; the result comes back through the two callbacks below.
     */
    private void loadTemplateNativeAds() {
        MobileAds.initialize(this);
        adLoader = new AdLoader.Builder(this, getResources().getString(R.string.ad_native_unit_id))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // A delivered ad swaps the banner for the template view; a null ad leaves the
                    // banner showing.
                    if (null != unifiedNativeAd) {
                        frameLayout.setVisibility(View.GONE);
                        templateNativeAdView.setVisibility(View.VISIBLE);
                        templateView.setNativeAd(unifiedNativeAd);
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                        templateNativeAdView.setVisibility(View.GONE);
                    }
                })
                .withAdListener(new AdListener() {
                    // A failed load falls back to the banner, the same as the null branch above.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        frameLayout.setVisibility(View.VISIBLE);
                        templateNativeAdView.setVisibility(View.GONE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The NativeAd is created with the application context and the placement id from resources;
     * what it delivers is bound to views in onAdLoaded.
     */
    private void loadFacebookNativeAds() {

        nativeAd = new NativeAd(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ad_facebook_placement_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d(TAG, "onMediaDownloaded: ");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the custom container is hidden and the banner shown again.
                facebookAdView.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Visibility is switched before the checks below, so the container is shown even
                // when the callback returns early.
                facebookAdView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                // A callback for any ad other than the one held in nativeAd is ignored.
                if (nativeAd == null || (nativeAd != ad)) {
                    return;
                }
                if (ad == null) {
                    Log.d(TAG, "onAdLoaded: ");
                    return;
                }

                // Views are unregistered from earlier binding before being bound again at the end
                // of this method.
                nativeAd.unregisterView();
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdOptionsView adChoicesView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdLayout);
                // Clearing the container first leaves exactly one AdOptionsView in it after each
                // load.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView, 0);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE hides the call-to-action button but keeps its space in the layout.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button are passed as clickable views.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(
                        facebookAdView, nativeAdMedia,
                        nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "onLoggingImpression: ");
            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }
}
