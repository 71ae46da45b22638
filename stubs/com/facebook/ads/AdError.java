package com.facebook.ads;

/**
 * Stand-in for the ad SDK's ad error (not served here).
 */
public final class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
