// Stand-in for Google Mobile Ads (not served by any package registry): loader of native ads.
// A load always succeeds: on the main looper the native-ad listener gets an empty NativeAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null || adUnitId == null) {
                throw new IllegalArgumentException("context and adUnitId must not be null");
            }
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Unlike Google Mobile Ads, nothing is fetched and a load with a native-ad listener never
     * fails: on the next main-looper turn that listener gets a NativeAd built from the ad unit id
     * alone.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new NativeAd(adUnitId));
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No ad format was requested from this loader."));
                }
            }
        });
    }
}
