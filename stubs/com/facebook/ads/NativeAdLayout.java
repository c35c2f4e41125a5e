// Stand-in for the Facebook Audience Network SDK's NativeAdLayout. The real SDK can't be had or run
// here; it is a plain FrameLayout for layouts to inflate.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
