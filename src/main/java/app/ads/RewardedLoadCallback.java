/*
 * Completes a rewarded ad load. It clears rewardedLoading on the owning AdManager, stores the ad
 * on success, and settles the Promise with either the ad or an Exception holding the SDK error
 * message.
 */
package app.ads;

import app.billing2.Log2;
import app.billing2.Logger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.Promise;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdManager owner;
    public final Promise promise;

    public RewardedLoadCallback(AdManager owner, Promise promise) {
        this.owner = owner;
        this.promise = promise;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError adError) {
        owner.rewardedLoading = false;
        Log2.error(Predef$.MODULE$, new Object[]{adError.getMessage()}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load rewarded ad failed: ", ""})), Logger.instance, "AdManager");
        // On failure rewardedAd keeps whatever value it had; only the flag and the promise change.
        promise.failure(new Exception(adError.getMessage()));
    }

    @Override
    public final void onAdLoaded(final RewardedAd rewarded) {
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"rewarded ad loaded"})).s((Seq) Nil$.MODULE$);
        // State is written before promise.success, so completion handlers can read the loaded ad
        // from owner.
        owner.rewardedLoading = false;
        owner.rewardedAd = rewarded;
        promise.success(rewarded);
    }
}
