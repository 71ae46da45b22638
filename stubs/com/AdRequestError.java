package com;

/**
 * Stand-in for the ad SDK's request error (not served here).
 */
public final class AdRequestError {
    public final int code;

    public AdRequestError(int code) {
        this.code = code;
    }
}
