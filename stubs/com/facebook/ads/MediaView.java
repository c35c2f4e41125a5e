// Stand-in for the Facebook Audience Network SDK's MediaView. The real SDK can't be had or run
// here; it is an empty FrameLayout for layouts to inflate, as no ad media ever loads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
