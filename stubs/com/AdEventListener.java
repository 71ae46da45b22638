package com;

/**
 * Stand-in for the ad SDK's ad-info listener (not served here).
 */
public abstract class AdEventListener {
    public abstract void a();
}
