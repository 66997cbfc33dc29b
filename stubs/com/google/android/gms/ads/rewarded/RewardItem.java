// Stand-in for Google Mobile Ads (not served by any package registry): the reward a rewarded ad
// grants. Every ad here grants one unit of type "reward".
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final int amount;
    private final String type;

    RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
