// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): only the members this app calls.
package com.google.android.gms.ads;

/**
 * Receives ad lifecycle events of an AdView or InterstitialAd, on the main thread. Every method does
 * nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
