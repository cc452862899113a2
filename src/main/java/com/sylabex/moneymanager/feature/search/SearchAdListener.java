package com.sylabex.moneymanager.feature.search;

import com.google.android.gms.ads.AdListener;

/**
 * Holds the activity. All callbacks are empty, so load, failure and close do nothing.
 */
class SearchAdListener extends AdListener {
    final SearchActivity activity;

    SearchAdListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
    }

    @Override
    public void onAdClosed() {
    }
}
