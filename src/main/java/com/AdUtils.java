/*
 * Loads a Facebook Audience Network interstitial for the given activity and shows it as soon as it
 * arrives. showAd builds the ad, attaches a listener and then starts the load. The listener shows
 * the ad once it has loaded, and destroys it after it is dismissed or when loading fails. Each
 * call makes its own new ad.
 */
package com;

import android.app.Activity;

import com.dream.videotomp3.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows an interstitial once it has loaded, as InterstitialActivity does.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static void showAd(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_interestial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                interstitialAd.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The listener is attached before the load starts, so the onAdLoaded and onError callbacks
        // reach it.
        interstitialAd.loadAd();
    }
}
