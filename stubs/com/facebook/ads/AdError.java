// Stand-in for the Facebook Audience Network SDK's AdError. The real SDK can't be had or run here;
// an error is a code and a message.
package com.facebook.ads;

public class AdError {
    /** The SDK's "no fill" error code, reported by every load here. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
