// Stand-in for the Google Mobile Ads SDK's AdSize. The real SDK can't be had or run here; a size
// only records the width and height it was given.
package com.google.android.gms.ads;

public class AdSize {
    /** Width that fills the container, as in the SDK. */
    public static final int FULL_WIDTH = -1;
    /** Full width with a height picked from the screen, as in the SDK. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
