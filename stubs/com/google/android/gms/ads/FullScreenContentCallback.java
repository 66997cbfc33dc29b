// Stand-in for Google Mobile Ads (not served by any package registry): events of a full-screen
// ad (interstitial, rewarded, app open) while it is shown. The app overrides what it needs.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
