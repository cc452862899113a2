// Stands in for Google Mobile Ads' AdRequest (play-services-ads, not served here): a request
// carries nothing, since this stand-in never reaches an ad network.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The ad request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
