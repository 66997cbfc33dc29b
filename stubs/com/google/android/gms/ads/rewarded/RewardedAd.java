// Stand-in for Google Mobile Ads (not served by any package registry): a full-screen rewarded
// ad. A load succeeds (on the main looper) with an ad that shows nothing: show() reports
// "showed", grants the reward (1 "reward") and then reports "dismissed". An ad can be shown
// once; a second show reports a failure to show and grants nothing. While a run's own
// setTestNoFill(true) holds, loads fail as the ad network does when it has no ad ("No fill.").
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenShow;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private static boolean noFill;

    /** The run's own switch: while set, loads fail with no fill. Clear it after. */
    public static void setTestNoFill(boolean value) {
        noFill = value;
    }

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        if (context == null || adUnitId == null || request == null || callback == null) {
            throw new IllegalArgumentException("context, adUnitId, request and callback must not be null");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                } else {
                    callback.onAdLoaded(new RewardedAd(adUnitId));
                }
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        FullScreenShow.post(fullScreenContentCallback, shown, rewardListener == null ? null : new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
        });
        shown = true;
    }

    @Override
    public String toString() {
        return "RewardedAd(" + adUnitId + ")";
    }
}
