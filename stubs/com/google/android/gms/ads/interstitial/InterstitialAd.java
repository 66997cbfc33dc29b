// Stand-in for Google Mobile Ads (not served by any package registry): a full-screen
// interstitial ad. A load always succeeds (on the main looper) with an ad that shows nothing:
// show() reports "showed" and then "dismissed" to the FullScreenContentCallback. An ad can be
// shown once; a second show reports a failure to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenShow;

public final class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        if (context == null || adUnitId == null || request == null || callback == null) {
            throw new IllegalArgumentException("context, adUnitId, request and callback must not be null");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenShow.post(fullScreenContentCallback, shown, null);
        shown = true;
    }

    @Override
    public String toString() {
        return "InterstitialAd(" + adUnitId + ")";
    }
}
