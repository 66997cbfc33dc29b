/*
 * Completes an interstitial load started elsewhere. It records the result on the owning AdManager
 * and settles the Promise, so anyone waiting on its future gets either the loaded ad or an
 * Exception carrying the SDK message. Both outcomes clear interstitialLoading.
 */
package app.ads;

import app.billing2.Log2;
import app.billing2.Logger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import scala.Predef$;
import scala.StringContext;
import scala.concurrent.Promise;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager owner;
    public final Promise promise;

    public InterstitialLoadCallback(AdManager owner, Promise promise) {
        this.owner = owner;
        this.promise = promise;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError adError) {
        Log2.error(Predef$.MODULE$, new Object[]{adError.getMessage()}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load interstitial ad failed: ", ""})), Logger.instance, "AdManager");
        owner.interstitialLoading = false;
        // On failure the stored ad is cleared, so the owner does not keep an earlier ad after a
        // failed load.
        owner.interstitialAd = null;
        // The flag and the field are updated before the promise completes, so code running on
        // completion sees the new state.
        promise.failure(new Exception(adError.getMessage()));
    }

    @Override
    public final void onAdLoaded(final InterstitialAd interstitial) {
        owner.interstitialLoading = false;
        owner.interstitialAd = interstitial;
        promise.success(interstitial);
    }
}
