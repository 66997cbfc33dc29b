// Stand-in for Google Mobile Ads (not served by any package registry): events of a banner or
// native ad load. The app overrides the ones it wants; the others do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }
}
