package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's listener of banner loads.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
