// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (interstitial ad service): hears an interstitial ad loaded or failed.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
