// Stand-in for Google Mobile Ads (not served by any package registry): a loaded native ad. It has
// no content here; it only exists and can be destroyed.
package com.google.android.gms.ads.nativead;

public final class NativeAd {
    private final String adUnitId;
    private boolean destroyed;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NativeAd(" + adUnitId + (destroyed ? ", destroyed)" : ")");
    }
}
