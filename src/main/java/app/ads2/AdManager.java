/*
 * Gates ad loading on whether the account is ad-free, then hands the work to the wrapped
 * app.ads.AdManager and reads and sets its cached ads and loading flags. For interstitial and
 * rewarded ads the returned Future fails at once if a load is already running, succeeds at once
 * with a cached ad, or is completed later by a load callback that is given the promise. Every such
 * Future is wrapped in a 10000 timeout on the loader's execution context. Rewarded loads also
 * require an active cellular, Wi-Fi or Ethernet connection.
 */
package app.ads2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.ads.InterstitialLoadCallback;
import app.ads.RewardedLoadCallback;
import app.billing2.FutureUtils;
import app.billing2.LocalizedError;
import app.core.AppContainer;

import com.github.shadowsocks.ShadowsocksApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.concurrent.Promise;
import scala.concurrent.Promise$;

public final class AdManager {
	/**
	 * Shared by all three methods: its cached ads and loading flags decide which branch each call
	 * takes.
	 */
	public final app.ads.AdManager adLoader;

	public AdManager(final ShadowsocksApplication application) {
		adLoader = new app.ads.AdManager(application);
	}

	/**
	 * Loads the banner, at most one load at a time; skipped for ad-free accounts.
	 */
	public final void prepareBanner() {
		if (ServiceGate.adsAllowed()) {
			app.ads.AdManager manager = adLoader;
			// createBanner runs on every call before bannerAd is read, so bannerAd must be usable
			// once it returns.
			manager.createBanner();
			if (!manager.bannerAd.isLoading()) {
				manager.bannerAd.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	public final Future<InterstitialAd> loadInterstitial() {
		if (ServiceGate.adsAllowed()) {
			app.ads.AdManager manager = adLoader;
			Future pending;
			// A call made while a load is running fails instead of starting a parallel load;
			// nothing in this class clears the flag.
			if (manager.interstitialLoading) {
				pending = Future$.MODULE$.failed(new Exception("interstitial ad is loading..."));
			} else if (manager.interstitialAd == null) {
				Promise promise = Promise$.MODULE$.apply();
				pending = promise.future();
				AdRequest request = new AdRequest.Builder().build();
				// The flag is set before load is called, so a call that arrives during the request
				// sees it.
				manager.interstitialLoading = true;
				// The callback receives the promise, and completing it is what resolves pending.
				InterstitialAd.load(manager.application, manager.interstitialAdUnitId, request,
						new InterstitialLoadCallback(manager, promise));
			} else {
				// A cached ad is returned without a new request, and nothing in this class clears
				// interstitialAd.
				pending = Future$.MODULE$.successful(manager.interstitialAd);
			}
			// The already-failed and already-successful branches also go through the timeout
			// wrapper.
			return FutureUtils.withTimeout(pending, 10000, manager.executionContext);
		} else {
			// Ad-free accounts get a failed Future rather than null.
			return Future$.MODULE$.failed(new Exception("should not load Ad"));
		}
	}

	/**
	 * Like loadInterstitial, but first checks for a network connection so a load is not started
	 * while offline.
	 */
	public final Future<RewardedAd> loadRewarded() {
		if (ServiceGate.adsAllowed()) {
			ConnectivityManager connectivityManager = (ConnectivityManager) AppContainer.INSTANCE.application
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isConnected;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Network network = connectivityManager.getActiveNetwork();
				NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
				// A null capabilities object, as when there is no active network, counts as
				// offline; a network with none of the three transports does too.
				isConnected = (capabilities != null) && (
						capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
								|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
								|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
				);
			} else {
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				// On older APIs a network that is available, or is still connecting, counts as
				// connected.
				isConnected = (activeNetwork != null) && (activeNetwork.isAvailable() || activeNetwork.isConnectedOrConnecting());
			}
			if (isConnected) {
				app.ads.AdManager manager = adLoader;
				Future pending;
				if (manager.rewardedLoading) {
					pending = Future$.MODULE$.failed(new Exception("rewarded ad is loading..."));
				} else if (manager.rewardedAd == null) {
					Promise promise = Promise$.MODULE$.apply();
					pending = promise.future();
					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load rewarded ad..."}))
							.s((Seq) Nil$.MODULE$);
					AdRequest request = new AdRequest.Builder().build();
					manager.rewardedLoading = true;
					RewardedAd.load(manager.application, manager.rewardedAdUnitId, request,
							new RewardedLoadCallback(manager, promise));
				} else {
					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"rewarded ad has loaded"}))
							.s((Seq) Nil$.MODULE$);
					pending = Future$.MODULE$.successful(manager.rewardedAd);
				}
				return FutureUtils.withTimeout(pending, 10000, manager.executionContext);
			} else {
				// Being offline fails with NetworkUnavailableError, a different type from the
				// not-allowed case below.
				return Future$.MODULE$.failed(new LocalizedError.NetworkUnavailableError(""));
			}
		} else {
			return Future$.MODULE$.failed(new Exception("should not load Ad"));
		}
	}
}
