// Stands in for Google Mobile Ads' InterstitialAd (play-services-ads, not served here): there is
// no ad network, so a load never yields an ad (the listener hears ERROR_CODE_NO_FILL), isLoaded() stays false and
// show() has nothing to show; an app's "show the ad, else finish" path finishes.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
