// Stand-in for the Facebook Audience Network SDK's AdOptionsView (the "ad choices" icon). The real
// SDK can't be had or run here; it is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    private final NativeAd nativeAd;
    private final NativeAdLayout nativeAdLayout;

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        this.nativeAd = nativeAd;
        this.nativeAdLayout = nativeAdLayout;
    }
}
