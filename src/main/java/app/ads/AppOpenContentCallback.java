/*
 * Updates its AppOpenAdManager as the app-open ad moves through full-screen events. When the ad
 * shows, it marks the manager as showing. On dismissal it drops the used ad, clears the flag and
 * starts the next load.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenContentCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;

    public AppOpenContentCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing the ad first makes isAdAvailable false, so the loadAd call below actually
        // requests a new ad.
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        manager.isShowingAd = true;
    }
}
