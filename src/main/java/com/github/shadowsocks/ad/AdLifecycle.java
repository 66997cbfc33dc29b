/*
 * Keeps one interstitial ad and one native ad ready for a lifecycle owner, starting only after the
 * mobile ads SDK has initialized. onCreate initializes the SDK on the shared executor and names
 * this object as the listener, so the SDK then calls onInitializationComplete, which posts both
 * ensure methods to the main thread. Each ensure method reads the state of the current promise to
 * decide whether to start a load, reuse a finished ad or wait on a pending one. Each load method
 * creates a fresh promise that the SDK callbacks later complete. The ad and promise fields are
 * shared by these paths, and onDestroy clears all of them.
 */
package com.github.shadowsocks.ad;

import ads.AdPolicy;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.AppContext;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.yoyovpn.android.R;

import logging.LogFormat;

import scala.Function1;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.concurrent.Promise;
import scala.concurrent.Promise$;
import scala.runtime.AbstractFunction0$mcV$sp;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

import util.FutureUtils;
import app.billing2.Logger;

public class AdLifecycle implements DefaultLifecycleObserver, OnInitializationCompleteListener {
    /**
     * Application-wide executor that runs SDK initialization, its recovery handler and the timeout
     * wrapping in both ensure methods.
     */
    public final ExecutionContextExecutor executor = AppContext.INSTANCE.application.executor;
    public final String logTag = getClass().getSimpleName();
    /**
     * Last interstitial handed over by the SDK; it is kept after loading and is cleared only in
     * onDestroy.
     */
    public InterstitialAd interstitialAd;
    /**
     * Null means no interstitial load has started since construction or the last onDestroy;
     * otherwise it holds the newest request, whose completion state ensureInterstitialAdLoaded
     * inspects.
     */
    public Promise<InterstitialAd> interstitialPromise;
    public NativeAd nativeAd;
    /**
     * Same meaning as interstitialPromise but for native ads; it is also reset to null after a
     * native impression.
     */
    public Promise<NativeAd> nativePromise;

    /**
     * Both ad unit IDs are read once from application resources when the object is constructed.
     */
    public final String interstitialAdUnitId = AppContext.INSTANCE.application.getString(R.string.interstitial_ad_unit_id);
    public final String nativeAdUnitId = AppContext.INSTANCE.application.getString(R.string.native_ad_unit_id);

    public final Future<InterstitialAd> loadInterstitialAd() {
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load interstitial ad..."})).s((Seq) Nil$.MODULE$);
        // Each call replaces the previous promise, so earlier callers keep the old future while
        // only the newest request is tracked by the field.
        interstitialPromise = Promise$.MODULE$.apply();
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        InterstitialAd.load(AppContext.INSTANCE.application, interstitialAdUnitId, adRequestInterstitial, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"interstitial ad loaded: ", ""}));
                LogFormat.logMessage(Predef$.MODULE$, new Object[]{interstitialAd}, context, Logger.instance);
                // The callback reads the field when it fires, not the promise made above: if
                // onDestroy cleared it meanwhile the result is dropped, and if a later load
                // replaced it this ad completes the newer promise. trySuccess leaves an already
                // completed promise untouched instead of throwing.
                if (interstitialPromise != null) {
                    interstitialPromise.trySuccess(interstitialAd);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load interstitial ad failed: ", ""}));
                LogFormat.logTagged(Predef$.MODULE$, new Object[]{loadAdError.getMessage()}, context, Logger.instance, logTag);
                if (interstitialPromise != null) {
                    // Only the SDK message text is kept, wrapped in a plain Exception; the
                    // resulting Failure is what makes the next ensureInterstitialAdLoaded call
                    // retry.
                    interstitialPromise.tryFailure(new Exception(loadAdError.getMessage()));
                }
            }
        });
        return interstitialPromise.future();
    }

    public final Future<NativeAd> loadNativeAd() {
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load native ad..."})).s((Seq) Nil$.MODULE$);
        nativePromise = Promise$.MODULE$.apply();
        // A new AdLoader is built for every call and requests one native ad with a default
        // request.
        new AdLoader.Builder(AppContext.INSTANCE.application, nativeAdUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"native ad loaded: ", ""}));
                        LogFormat.logMessage(Predef$.MODULE$, new Object[]{nativeAd}, context, Logger.instance);
                        if (nativePromise != null) {
                            nativePromise.trySuccess(nativeAd);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"native ad impression"})).s((Seq) Nil$.MODULE$);
                        // A shown ad is used up, so the next request loads a new one
                        nativeAd = null;
                        nativePromise = null;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load native ad failed: ", ""}));
                        LogFormat.logTagged(Predef$.MODULE$, new Object[]{loadAdError.getMessage()}, context, Logger.instance, logTag);
                        // As with the interstitial, a null field means the request was abandoned
                        // by onDestroy or an impression, so the failure is only logged.
                        if (nativePromise != null) {
                            nativePromise.tryFailure(new Exception(loadAdError.getMessage()));
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
        return nativePromise.future();
    }

    // Loads a new ad if none was requested or the last load failed, otherwise reuses the pending or loaded one
    public final void ensureInterstitialAdLoaded() {
        // When the policy refuses, no load starts and the ad and promise fields stay as they are.
        if (AdPolicy.shouldLoadAd()) {
            Future<InterstitialAd> f;
            if (interstitialPromise == null) {
                f = loadInterstitialAd();
            } else {
                // value() is None while the load is in flight and Some of a Try once it has
                // finished. For example, after a failed load it is Some(Failure(e)) and a new load
                // starts; after a success it is Some(Success(ad)) and that ad is wrapped in an
                // already completed future with no new request.
                Option<Try<InterstitialAd>> value = interstitialPromise.future().value();
                if (value instanceof Some) {
                    Try result = (Try) ((Some) value).x();
                    if (result instanceof Failure) {
                        Throwable e = ((Failure) result).exception();
                        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"previous load interstitial ad failed [", "], retry"}))
                                .s(Predef$.MODULE$.genericWrapArray(new Object[]{e}));
                        f = loadInterstitialAd();
                    } else {
                        if (!(result instanceof Success)) {
                            throw new MatchError(result);
                        }
                        InterstitialAd ad = (InterstitialAd) ((Success) result).value();
                        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"interstitial ad has loaded"})).s((Seq) Nil$.MODULE$);
                        f = Future$.MODULE$.successful(ad);
                    }
                } else {
                    if (!None$.MODULE$.equals(value)) {
                        throw new MatchError(value);
                    }
                    new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load interstitial ad is not complete, just return promise"})).s((Seq) Nil$.MODULE$);
                    // A pending load is reused, so calling this twice in a row does not start a
                    // second parallel request.
                    f = interstitialPromise.future();
                }
            }
            long timeout = 10_000;
            // Whichever of the three futures was chosen goes through the same timeout wrapping on
            // the shared executor.
            FutureUtils.toCompletionStatedFuture(f, timeout, executor);
        } else {
            Future$.MODULE$.failed(new Exception("should not load Ad"));
        }
    }

    // Loads a new ad if none was requested or the last load failed, otherwise reuses the pending or loaded one
    public final void ensureNativeAdLoaded() {
        if (AdPolicy.shouldLoadAd()) {
            Future<NativeAd> f;
            // Null here also follows a native impression, which is how a shown native ad gets
            // replaced by a fresh one on the next call.
            if (nativePromise == null) {
                f = loadNativeAd();
            } else {
                Option<Try<NativeAd>> value = nativePromise.future().value();
                if (value instanceof Some) {
                    Try result = (Try) ((Some) value).x();
                    if (result instanceof Failure) {
                        Throwable e = ((Failure) result).exception();
                        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"previous load native ad failed [", "], retry"}))
                                .s(Predef$.MODULE$.genericWrapArray(new Object[]{e}));
                        f = loadNativeAd();
                    } else {
                        if (!(result instanceof Success)) {
                            throw new MatchError(result);
                        }
                        NativeAd ad = (NativeAd) ((Success) result).value();
                        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"native ad has loaded"})).s((Seq) Nil$.MODULE$);
                        f = Future$.MODULE$.successful(ad);
                    }
                } else {
                    if (!None$.MODULE$.equals(value)) {
                        throw new MatchError(value);
                    }
                    new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load native ad is not complete, just return promise"})).s((Seq) Nil$.MODULE$);
                    // Reusing the in-flight future keeps at most one native request per promise.
                    f = nativePromise.future();
                }
            }
            long timeout = 10_000;
            FutureUtils.toCompletionStatedFuture(f, timeout, executor);
        } else {
            Future$.MODULE$.failed(new Exception("should not load Ad"));
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        // Initialization runs as a Future on the executor rather than on the thread calling
        // onCreate; passing this as the listener is what triggers onInitializationComplete later.
        Future$.MODULE$
                .apply(new AbstractFunction0$mcV$sp() {
                    @Override
                    public final BoxedUnit apply() {
                        apply$mcV$sp();
                        return BoxedUnit.UNIT;
                    }

                    @Override
                    public final void apply$mcV$sp() {
                        MobileAds.initialize(AppContext.INSTANCE.application, AdLifecycle.this);
                    }
                }, executor)
                .recover(new AbstractPartialFunction() {
                    @Override
                    public final Object applyOrElse(Object o, Function1 function) {
                        Throwable e = (Throwable) o;
                        if (e instanceof Exception) {
                            StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"initialize mobile ads failed: ", ""}));
                            LogFormat.logTagged(Predef$.MODULE$, new Object[]{e}, context, Logger.instance, logTag);
                            return BoxedUnit.UNIT;
                        }
                        // Anything that is not an Exception goes to the fallback function, which
                        // keeps applyOrElse consistent with isDefinedAt.
                        return function.apply(e);
                    }

                    @Override
                    public final boolean isDefinedAt(Object o) {
                        return o instanceof Exception;
                    }
                }, executor);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (interstitialAd != null) {
            // Detaches the full-screen callback before the reference to the interstitial is
            // dropped.
            interstitialAd.setFullScreenContentCallback(null);
        }
        interstitialAd = null;
        interstitialPromise = null;

        if (nativeAd != null) {
            // destroy releases the native ad's resources before its reference is dropped.
            nativeAd.destroy();
        }
        nativeAd = null;
        // With both promises null, SDK callbacks that arrive after destroy skip completion through
        // their null checks, and the next ensure call starts a fresh load.
        nativePromise = null;
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // Posting to the main looper runs both ensure calls on the main thread whatever thread
        // delivers this callback; the interstitial is handled first, then the native ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            ensureInterstitialAdLoaded();
            ensureNativeAdLoaded();
        });
    }
}
