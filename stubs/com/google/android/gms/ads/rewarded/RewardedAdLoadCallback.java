// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback (rewarded video ad service): hears a rewarded ad loaded or failed.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
