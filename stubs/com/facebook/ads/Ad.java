package com.facebook.ads;

/**
 * Stand-in for the ad SDK's ad (not served here; no ad network is rebuilt).
 */
public interface Ad {
}
