/*
 * Holds the banner, interstitial and rewarded ad state for one application. The constructor reads
 * the three ad unit IDs from string resources and takes the shared execution context from
 * AppContainer, so AppContainer.INSTANCE must already hold the application. createBanner builds a
 * hidden banner view once and shows it when an ad loads, and removeBanner detaches it from its
 * parent layout. The interstitial and rewarded fields and their loading flags are written by
 * InterstitialLoadCallback and RewardedLoadCallback.
 */
package app.ads;

import app.core.AppContainer;
import app.billing2.Log2;
import app.billing2.Logger;

import android.app.Application;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.shadowsocks.ShadowsocksApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.yoyovpn.android.R;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.ExecutionContextExecutor;

public final class AdManager {
    public final Application application;
    public final ExecutionContextExecutor executionContext;
    public final String bannerAdUnitId;
    public final String interstitialAdUnitId;
    public final String rewardedAdUnitId;
    /**
     * Null until createBanner runs and reused afterwards, so at most one banner view exists per
     * manager.
     */
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    /**
     * Starts false and is set false again by the matching load callback when a load finishes,
     * whether it succeeds or fails.
     */
    public boolean rewardedLoading;
    public boolean interstitialLoading;

    public AdManager(ShadowsocksApplication application) {
        this.application = application;
        executionContext = AppContainer.INSTANCE.application.executionContext;

        bannerAdUnitId = application.getString(R.string.banner_ad_unit_id);
        interstitialAdUnitId = application.getString(R.string.interstitial_ad_unit_id);
        rewardedAdUnitId = application.getString(R.string.rewarded_ad_unit_id);
        rewardedLoading = false;
        interstitialLoading = false;
    }

    /**
     * Builds the banner only on the first call; later calls change nothing. No ad request is made
     * here, and the view is not attached to any layout.
     */
    public final void createBanner() {
        if (bannerAd == null) {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"create banner"})).s((Seq) Nil$.MODULE$);
            bannerAd = new AdView(application);
            bannerAd.setId(View.generateViewId());
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(bannerAdUnitId);
            bannerAd.setId(View.generateViewId());
            // The view starts GONE so that no empty slot shows before an ad arrives.
            bannerAd.setVisibility(View.GONE);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public final void onAdLoaded() {
                    new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"banner ad loaded"})).s((Seq) Nil$.MODULE$);
                    // Visibility changes only after a successful load, so a failed load leaves the
                    // banner GONE.
                    AdManager.this.bannerAd.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAdFailedToLoad(final LoadAdError adError) {
                    StringContext message = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load banner ad failed: ", ""}));
                    // The failure is logged under the tag AdManager with the SDK's message, and
                    // the banner stays hidden.
                    Log2.error(Predef$.MODULE$, new Object[]{adError.getMessage()}, message, Logger.instance, "AdManager");
                }

                @Override
                public final void onAdImpression() {
                    new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"banner ad impression"})).s((Seq) Nil$.MODULE$);
                }
            });
        }
    }

    /**
     * Does nothing when no banner exists or when it has no parent. The cast assumes the parent is
     * a ConstraintLayout, and any other parent type throws ClassCastException. The field keeps the
     * view, so it can be attached again later.
     */
    public final void removeBanner() {
        if (bannerAd != null && bannerAd.getParent() != null) {
            ((ConstraintLayout) bannerAd.getParent()).removeView(bannerAd);
        }
    }
}
