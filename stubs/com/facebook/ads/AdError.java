package com.facebook.ads;

/**
 * Stand-in for the ad SDK's ad error (not served here): the only answer it gives is no fill.
 */
public final class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
