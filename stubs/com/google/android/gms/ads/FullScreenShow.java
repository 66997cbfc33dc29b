// Part of the Google Mobile Ads stand-in (not served by any package registry): what a shown
// full-screen ad (interstitial, app-open, rewarded) reports, on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class FullScreenShow {
    private FullScreenShow() {
    }

    /** "showed", the reward if there is one, then "dismissed"; an ad shown before only fails to show. */
    public static void post(final FullScreenContentCallback callback, final boolean alreadyShown, final Runnable reward) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (alreadyShown) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (reward != null) {
                    reward.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
