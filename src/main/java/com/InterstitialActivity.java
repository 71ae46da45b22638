/*
 * Keeps one Audience Network interstitial ad for the activity. onCreate builds it from the
 * fb_interestial_id string and starts loading it, and showInterstitial displays it once it has
 * loaded. After each dismissal the listener destroys the ad and loads a fresh one. The ad is also
 * destroyed on error and in onDestroy, and both the back and home buttons finish the activity.
 */
package com;

import android.os.Bundle;
import android.view.MenuItem;

import com.dream.videotomp3.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialActivity extends BaseActivity {

    private InterstitialAd interstitialAd;

    /**
     * Must run after onCreate, which assigns interstitialAd. Until loading completes, the call
     * does nothing.
     */
    public final void showInterstitial() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.fb_interestial_id));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public final void onInterstitialDismissed(Ad ad) {
                if (InterstitialActivity.this.interstitialAd != null) {
                    InterstitialActivity.this.interstitialAd.destroy();
                }

                // A destroyed ad can't load again, so the next one is a new ad with this listener.
                InterstitialActivity.this.interstitialAd = new InterstitialAd(InterstitialActivity.this, InterstitialActivity.this.getResources().getString(R.string.fb_interestial_id));
                // Here this is the anonymous listener, not the activity, so the new ad reuses the
                // same callbacks and repeats the cycle when it is dismissed.
                InterstitialActivity.this.interstitialAd.setAdListener(this);
                InterstitialActivity.this.interstitialAd.loadAd();
            }

            @Override
            public final void onError(Ad ad, AdError error) {
                // No reload starts after an error; only onInterstitialDismissed creates and loads
                // a replacement ad.
                if (InterstitialActivity.this.interstitialAd != null) {
                    InterstitialActivity.this.interstitialAd.destroy();
                }

            }

            @Override
            public final void onAdLoaded(Ad ad) {
            }

            @Override
            public final void onAdClicked(Ad ad) {
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every item, so each menu selection counts as handled, even when it is
        // not the home button.
        return true;
    }
}
