package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError: a code and a message. The stand-in's loads
 * fail only for want of a fill.
 */
public final class AdError {

    /**
     * Package-private here; the real AdError.NO_FILL is public.
     */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int mErrorCode;
    private final String mErrorMessage;

    AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
