// Stand-in for the Google Mobile Ads SDK's MobileAds. The real SDK and its ad servers can't be had
// or reached here, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
        // Nothing to initialize: no ad server is reachable, every load reports no fill.
    }
}
