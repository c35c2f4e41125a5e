// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView. The real SDK can't be had or run
// here; it shows nothing, and every load reports failure (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
