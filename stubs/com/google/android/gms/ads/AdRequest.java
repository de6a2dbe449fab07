// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): only the members this app calls.
package com.google.android.gms.ads;

/**
 * An ad request, built with AdRequest.Builder. No ad network is reached here, so every request ends
 * with ERROR_CODE_NO_FILL.
 */
public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
