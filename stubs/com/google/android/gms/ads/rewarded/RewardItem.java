// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (rewarded video ad service): the amount a watched ad earns.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
