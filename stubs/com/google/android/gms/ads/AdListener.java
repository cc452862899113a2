// Stands in for Google Mobile Ads' AdListener (play-services-ads, not served here): the ad
// events an app may override; all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
