// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (ad service): hears the reward for a watched ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
