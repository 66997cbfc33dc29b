/*
 * Holds the server-list screen state. Two getters return an already-set joined-data or rewarded-ad
 * field as a completed future, or else start a load. Neither getter writes the field itself.
 * loadLayoutState chooses the banner placement and whether to show the guide. The constructor
 * calls it once to seed layoutLiveData.
 */
package com.github.shadowsocks.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.ads2.ServiceGate;

import app.core.AppContainer;

import app.servers.JoinedData;

import app.ui.ServerListFragment2.ScreenState;

import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.rewarded.RewardedAd;

import scala.Option;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.BoxesRunTime;
import scala.util.Random$;

public class ServerViewModel extends BaseViewModel {
    public JoinedData joinedData;
    public RewardedAd rewardedAd;
    public Option<Profile> selectedProfile = Option.empty();
    public String bannerLayout;

    /**
     * Seeded in the constructor from the first loadLayoutState result.
     */
    public final MutableLiveData<ScreenState> layoutLiveData;
    /**
     * Refers to the same LiveData instance as layoutLiveData, not to a separate copy.
     */
    public final MutableLiveData layoutLiveDataCopy;

    public ServerViewModel() {
        // Set before loadLayoutState runs, so the first call compares against an empty previous
        // layout.
        this.bannerLayout = "";
        this.layoutLiveData = new MutableLiveData<>(loadLayoutState());
        this.layoutLiveDataCopy = layoutLiveData;
    }

    public final Future<JoinedData> getJoinedData() {

        // A null field means not loaded. In that case the active user is logged in again rather
        // than served from a cache.
        if (joinedData == null) {
            return AppContainer.INSTANCE.application.accountManager().loginActiveUser();
        } else {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"joined data has already loaded"}))
                    .s((Seq) Nil$.MODULE$);
            return Future$.MODULE$.successful(joinedData);
        }
    }

    public final Future<RewardedAd> getRewardedAd() {
        final Future<RewardedAd> rewardedAdFuture;

        if (rewardedAd == null) {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"load rewarded ad..."})).s((Seq) Nil$.MODULE$);
            rewardedAdFuture = AppContainer.INSTANCE.application.adManager().loadRewarded();
        } else {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"rewarded ad has already loaded"}))
                    .s((Seq) Nil$.MODULE$);
            rewardedAdFuture = Future$.MODULE$.successful(rewardedAd);
        }

        return rewardedAdFuture;
    }

    /**
     * Each call also updates bannerLayout, so the result depends on the previous call.
     */
    public final ScreenState loadLayoutState() {

        final String oldLayout = bannerLayout;

        // display banners
        if (!ServiceGate.adsAllowed()) {
            bannerLayout = "TAG_NO_BANNER_LAYOUT";
        } else {

            // preload banner ad
            AppContainer.INSTANCE.application.adManager().prepareBanner();

            // Shuffles the list [0, 1] and takes its head, so tag is 0 or 1 with equal chance. A 1
            // gives the top layout and a 0 the bottom layout.
            final int tag =
                    BoxesRunTime.unboxToInt(((List) Random$.MODULE$.shuffle((List) List$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[]{0, 1})),
                            (CanBuildFrom) List$.MODULE$.canBuildFrom())).head());

            bannerLayout = tag > 0 ?
                    "TAG_TOP_BANNER_LAYOUT" :
                    "TAG_BOTTOM_BANNER_LAYOUT";
        }

        // make sure banner will not be displayed twice in a row
        if (bannerLayout.equals(oldLayout)) {
            bannerLayout = "";
        }

        final String currentBannerLayout = bannerLayout;

        // show the guide while no read flag is stored
        final KeyInfo guideText = AppContainer.INSTANCE.application.getDataStore().store.
                getOrCreate("read_serverlist_guide", "");

        // The key is created empty if missing, so the guide shows until some non-empty value is
        // stored for it.
        final boolean displayGuideLayout = guideText.value().isEmpty();

        return new ScreenState(currentBannerLayout, displayGuideLayout);

    }
}
