// Stand-in for the Google Mobile Ads SDK's banner AdView. The real SDK can't be had or run here;
// it shows nothing, and every load reports failure (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
