/*
 * Runs the server list screen: a toolbar with back, share, speed-test and sync actions, a tab
 * strip with a sliding indicator over a ViewPager2 of pages, and a footer with the version and
 * remaining quota, plus an optional banner ad placed above or below the pager. User actions such
 * as toolbar taps, profile picks and dialog confirms become calls on ServerViewModel, which starts
 * pings, server-list downloads or rewarded-ad loads and reports back as LoadState values handled
 * in onUiEvent. Layout changes arrive separately as ScreenState values on the view model's
 * layoutLiveData, and onResume reposts that state each time. View fields are filled in bindViews
 * and nulled in clearViews, so the listeners and observers depend on running between those two
 * calls. The nested Product classes are value-style events and the layout state carried through
 * the view model.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.ServerViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.MatchError;
import scala.Option$;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.collection.immutable.List;
import scala.collection.mutable.WrappedArray;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import app.billing2.Log2;
import app.account.DownloadVipServersHandler;
import app.account.LoadRewardedAdFunction;
import app.account.LoadState;
import app.account.PingAllProfilesHandler;
import app.account.PingFreeProfileHandler;
import app.account.PingVipProfileHandler;
import app.account.RewardedAdResultHandler;
import app.account.UiStateHelper;
import app.ads2.AdManager;
import app.ads2.ProfileManager;
import app.ads2.ProfilesToList;
import app.ads2.ProxyPingService;
import app.ads2.ServiceGate;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.billing2.ErrorMessages;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import app.lifecycle.KeyInfoObserver;
import app.servers.PingRequest2;

/**
 * The public view fields below are null before bindViews and again after clearViews; only the null
 * checks in clearPagerState, the guide setup and the guide listener protect against that, so other
 * code reading them must run while the view exists.
 */
public class ServerListFragment2 extends Fragment implements SplashView, ProfileCallback {
    public HomePagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public LinearLayoutCompat footer;
    public TabLayout tabLayout;
    /**
     * Sliding underline under the tabs; onPageScrolled moves it by changing its start margin in
     * FrameLayout layout params, so it must sit inside a FrameLayout or the cast there fails.
     */
    public View indicator;
    public Toolbar toolbar;
    public FrameLayout tabFrame;
    public ConstraintLayout rootLayout;
    /**
     * Action view of the speed-test menu item; findViewById can return null for it, and when it
     * does no guide builder is created, so neither guide step is ever shown.
     */
    public View speedMenuItem;
    /**
     * Target of the second guide step; if it is null when the first guide is dismissed, the guide
     * chain simply ends there.
     */
    public View syncMenuItem;

    public GuideView guideView;
    public TextView versionLabel;
    public TextView quotaLabel;

    /**
     * One builder serves both guide steps: bindViews points it at the speed item, and the dismiss
     * listener later retargets it at the sync item and builds a second GuideView from it.
     */
    public GuideView.Builder guideBuilder;

    /**
     * Pixel width of one page's slot, used as the multiplier for the indicator margin; this class
     * only reads it, and while it stays 0 every computed margin is 0.
     */
    public int indicatorWidth;
    /**
     * Dialog state handed in through setDialogState and handed back by getDialogState; clearViews
     * resets it to null with the view fields.
     */
    public TitledDialogFragment uiState;
    /**
     * The constructor passes this fragment to FragmentUtils.initLogTag; the value is read and
     * written only through getLogTag and setLogTag.
     */
    public String logTag;

    public SharedViewModel sharedModel;
    public BaseViewModel baseModel;
    /**
     * Assigned only in getMainViewModel; every toolbar action, profile pick, dialog confirm,
     * onResume and observeScreenState dereferences it, so getMainViewModel must have run before
     * any of them.
     */
    public ServerViewModel serverViewModel;

    public ServerListFragment2() {
        FragmentUtils.initLogTag(this);
    }

    /**
     * Needs toolbar, viewPager and guideBuilder from bindViews; called earlier, the first
     * setNavigationOnClickListener call throws a NullPointerException because toolbar is still
     * null.
     */
    @Override
    public final void setupListeners() {
        // Back navigation goes to HomeFragment with no arguments and false for the back-stack flag
        // passed to FragmentUtils.changeScenario.
        final class BackClickListener implements View.OnClickListener, Serializable {
            @Override
            public final void onClick(View v) {
                FragmentUtils.changeScenario(ServerListFragment2.this, HomeFragment.class, null, false);
            }
        }
        toolbar.setNavigationOnClickListener(new BackClickListener());
        final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener, Serializable {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // Every branch, including unknown ids, falls through to return true, so the
                // toolbar treats every menu click as consumed.
                switch (item.getItemId()) {
                    case R.id.menu_item_share: {
                        Context context = requireContext();
                        AppVersion.share(context);
                        break;
                    }
                    case R.id.menu_item_speed: {
                        ServerViewModel serverModel = serverViewModel;
                        // Loading is posted before any asynchronous work so that onUiEvent's
                        // Loading branch opens the loading dialog while the pings run.
                        UiStateHelper.postLoading(serverModel, null);
                        ProxyPingService pingService = AppContainer.INSTANCE.application.pingService();
                        // All stored profiles are pinged together, not just those on the visible
                        // page.
                        List<Profile> profiles = pingService.app.getProfileManager().getProfileStore().getAllProfiles();
                        // The same profiles are turned into a second list by
                        // ProfileManager.toHostEntries; the request carries both the raw list and
                        // this converted one.
                        List groupedProfiles = ProfileManager.toHostEntries(profiles).toList();
                        // The ping reply is mapped to a profile list on the ping service's own
                        // executor, and only the completion handler runs on the view model's
                        // execution context.
                        pingService.sendRequest(new PingRequest2("MULTI", profiles, groupedProfiles))
                                .map(new ProfilesToList(), pingService.executor)
                                .onComplete(new PingAllProfilesHandler(serverModel), serverModel.executionContext);
                        break;
                    }
                    case R.id.menu_item_sync: {
                        // Sync does not download anything yet; it only asks for confirmation, and
                        // the download starts in onPositiveClick after the user accepts.
                        ServerViewModel serverModel = serverViewModel;
                        MessageText.ResourceText title = new MessageText.ResourceText(R.string.tips);
                        MessageText.ResourceText content =
                                new MessageText.ResourceText(R.string.download_serverlist);
                        // The "DOWNLOAD_SERVER_LIST" tag ties the confirm button of this dialog to
                        // the matching branch in onPositiveClick.
                        DialogBuilder dialogBuilder = new DialogBuilder(
                                "DOWNLOAD_SERVER_LIST",
                                0,
                                title,
                                content,
                                null,
                                null,
                                true
                        );
                        // Posted through the view model as a UI event; onUiEvent's ShowDialog
                        // branch dismisses any loading dialog and shows this confirmation.
                        UiStateHelper.postTransferSuccess(serverModel, new UiEvent.ShowDialog(dialogBuilder));
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        }
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener());

        viewPager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                        Logger logger = Logger.instance;
                        Predef$ predef = Predef$.MODULE$;
                        StringContext context = new StringContext(predef
                                .wrapRefArray(new String[]{"[PAGE SCROLLED ", "]"}));
                        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(position)}, context, logger);
                        final FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) ServerListFragment2.this.indicator.getLayoutParams();
                        // Margin is (position + positionOffset) * indicatorWidth, truncated by the
                        // int cast; for example position 1, offset 0.25 and width 240 give 1.25 *
                        // 240 = 300 px, a quarter of the way from tab 1 to tab 2.
                        layoutParam.setMarginStart((int) ((positionOffset + position) * indicatorWidth));
                        // Setting the params back is what requests a new layout; changing the
                        // margin on the object alone would not move the view.
                        ServerListFragment2.this.indicator.setLayoutParams(layoutParam);
                    }
                }
        );
        // The guide is only built when the speed menu item view exists
        if (guideBuilder != null) {
            // Chains the two guide steps: dismissing the speed-test guide opens a second guide on
            // the sync item, while dismissing that second guide matches no branch and ends the
            // chain.
            guideBuilder.setGuideListener(new GuideListener() {
                        @Override
                        public final void onDismiss(View view) {
                            // The dismissed view can be null, in which case nothing follows.
                            if (view == null) return;
                            if (view.getId() == R.id.menu_item_speed) {
                                if (syncMenuItem == null) return;
                                guideBuilder.setTargetView(syncMenuItem)
                                        .setTitle(getString(R.string.guide_update_server_list_title))
                                        .setContentText(getString(R.string.guide_update_server_list_content));
                                // Builds a fresh GuideView from the retargeted builder and keeps
                                // it in guideView, replacing the reference to the first guide.
                                guideView = guideBuilder.build();
                                guideView.show();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public final String getLogTag() {
        return this.logTag;
    }

    @Override
    public final void showLoadingDialog(String msg) {
        FragmentUtils.showLoadingDialog(this, msg);
    }

    /**
     * FragmentUtils.onDialogAction runs first for every tag, then the tag picks the follow-up;
     * both known tags post loading before starting work so the loading dialog covers the wait.
     */
    @Override
    public final void onPositiveClick(String tag) {
        FragmentUtils.onDialogAction(this, tag);
        ServerViewModel serverModel = this.serverViewModel;
        if ("DOWNLOAD_SERVER_LIST".equals(tag)) {
            UiStateHelper.postLoading(serverModel, null);
            // Confirming the sync dialog fetches joined data from the view model and hands the
            // finished result to DownloadVipServersHandler on the view model's execution context.
            serverModel.getJoinedData().onComplete(new DownloadVipServersHandler(serverModel), serverModel.executionContext);
        } else if ("WATCH_ADS_FOR_EXTRA_QUOTA".equals(tag)) {
            UiStateHelper.postLoading(serverModel, null);
            // Confirming the watch-ad dialog requests a rewarded ad; RewardedAdResultHandler
            // receives the outcome on the view model's execution context.
            serverModel.getRewardedAd().onComplete(new RewardedAdResultHandler(serverModel), serverModel.executionContext);
        } else {
            // Any other tag only gets logged; for example the tag "FOO" produces the text
            // "unexpected tag: FOO" and starts no work.
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef
                    .wrapRefArray(new String[]{"unexpected tag: ", ""}));
            Log2.info(predef, new Object[]{tag}, context, logger);
        }
    }

    @Override
    public final void showIllegalPackageDialog() {
        FragmentUtils.showIllegalPackageDialog(this);
    }

    @Override
    public final <T extends Fragment> void changeScenario(Class<T> fragmentClass, Bundle args, boolean addToBackStack) {
        FragmentUtils.changeScenario(this, fragmentClass, args, true);
    }

    @Override
    public final void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public final void showDialogFragment(final TitledDialogFragment dialog) {
        FragmentUtils.showDialogFragment(this, dialog);
    }

    @Override
    public final void showDialog(DialogBuilder dialog) {
        FragmentUtils.showDialog(this, dialog);
    }

    /**
     * Sign-out is routed through notifyLoaded, which shows the forced sign-out dialog rather than
     * signing out here.
     */
    @Override
    public final void handleSignOut() {
        this.notifyLoaded();
    }

    /**
     * Only the remaining amount is shown; todayUsed and monthUsed are ignored. The hosting
     * activity must be MainActivity, or the cast throws a ClassCastException.
     */
    @Override
    public final void onStatsUpdated(long todayUsed, long monthUsed, long remaining) {
        String quotaLeftText = ((MainActivity) requireActivity())
                .formatQuotaLeft(remaining);
        quotaLabel.setText(quotaLeftText);
    }

    @Override
    public final void setDialogState(TitledDialogFragment state) {
        this.uiState = state;
    }

    @Override
    public final TitledDialogFragment getDialogState() {
        return this.uiState;
    }

    /**
     * No dialog arguments are supplied from this screen.
     */
    @Override
    public final <T extends Fragment> Bundle getDialogArgs() {
        return null;
    }

    @Override
    public final void dismissLoadingDialog() {
        FragmentUtils.dismissLoadingDialog(this);
    }

    /**
     * Returns the view lifecycle owner from FragmentUtils, so observers registered with it stop
     * with the view, not with the fragment.
     */
    @Override
    public final LifecycleOwner getLifecycleOwner() {
        return FragmentUtils.getViewLifecycleOwner(this);
    }

    /**
     * onLoaded and the empty methods after it, up to onNegativeClick, take no action on this
     * screen.
     */
    @Override
    public final void onLoaded() {
    }

    @Override
    public final void onKeyboardHidden() {
    }

    public final void onDialogCancel() {
    }

    @Override
    public final void onKeyboardShown() {
    }

    @Override
    public final void onVpnStateChanged(int position) {
    }

    @Override
    public final void onDialogDismissed() {
    }

    @Override
    public final void onSkip() {
    }

    /**
     * Declining either tagged dialog starts no work, so no loading state is posted and no request
     * is made.
     */
    @Override
    public final void onNegativeClick(String tag) {
    }

    /**
     * Despite its name, this shows the forced sign-out dialog through FragmentUtils.
     */
    public final void notifyLoaded() {
        FragmentUtils.showForceSignOutDialog(this);
    }

    @Override
    public final BaseViewModel getViewModel() {
        return this.baseModel;
    }

    /**
     * The onViewCreated override here does not call super itself, so super.onViewCreated is
     * reachable only through this method.
     */
    @Override
    public final void callSuperOnViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * onCreate here does not call super itself; AndroidX Fragment throws a SuperNotCalledException
     * when super.onCreate is never reached, so something must call this method during onCreate.
     */
    @Override
    public final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onDestroyView calls this after clearViews; skipping it would make Fragment throw a
     * SuperNotCalledException.
     */
    public final void callSuperOnDestroyView() {
        super.onDestroyView();
    }

    /**
     * Layout state posted on the view model's layoutLiveData: tag picks one of the three banner
     * layouts in observeScreenState, and showGuide says whether the speed-test guide should open.
     * It implements Scala Product by hand, with equality and hashing over both fields.
     */
    public static final class ScreenState implements Product, Serializable {
        public final String tag;

        public final boolean showGuide;

        public ScreenState(String tag, boolean showGuide) {
            this.tag = tag;
            this.showGuide = showGuide;
            // Runs the Scala Product trait initializer that a Product subclass is expected to call
            // once fields are set.
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ScreenState;
        }

        @Override
        public final boolean equals(Object other) {
            // Same reference is equal at once; otherwise tags compare with a null tag matching
            // only another null tag, and both fields must match.
            if (this != other) {
                if (!(other instanceof ScreenState)) {
                    return false;
                }
                ScreenState screenState = (ScreenState) other;
                boolean sameTag = this.tag == null ? screenState.tag == null : this.tag.equals(screenState.tag);
                if (!(sameTag && this.showGuide == screenState.showGuide)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Mixes a fixed seed with the tag's hash, then with 1231 or 1237 (the values
            // java.lang.Boolean uses for true and false), and finalizes with the arity 2, so
            // states that are equal also hash equal.
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(tag)), showGuide ? 1231 : 1237), 2);
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            // Index 0 is tag and index 1 is showGuide boxed as a Boolean; any other index, such as
            // 2, throws IndexOutOfBoundsException with message "2".
            if (index == 0) {
                return tag;
            }
            if (index != 1) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return BoxesRunTime.boxToBoolean(showGuide);
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ScreenState";
        }

        @Override
        public final String toString() {
            // ScalaRunTime._toString prints the prefix and the elements, so a state with tag
            // "TAG_NO_BANNER_LAYOUT" and showGuide true prints as
            // ScreenState(TAG_NO_BANNER_LAYOUT,true).
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Event saying no ad could be shown; onUiEvent dismisses the loading dialog and shows its
     * message as a snackbar.
     */
    public static final class NoAvailableAds extends UiEvent implements Product, Serializable {
        public final MessageText ads;

        /**
         * Takes a ResourceText but stores it as the wider MessageText type that equals and
         * productElement use.
         */
        public NoAvailableAds(MessageText.ResourceText ads) {
            this.ads = ads;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof NoAvailableAds;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof NoAvailableAds)) {
                    return false;
                }
                NoAvailableAds noAvailableAds = (NoAvailableAds) other;
                MessageText dialogMessage = this.ads;
                MessageText dialogMessage2 = noAvailableAds.ads;
                if (!(dialogMessage == null ? dialogMessage2 == null : dialogMessage.equals(dialogMessage2))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // ScalaRunTime._hashCode hashes over the product's elements, so instances with equal
            // messages also hash equal.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return ads;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "NoAvailableAds";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Field-less event marking the end of a server check; onUiEvent refreshes the pager pages and
     * dismisses the loading dialog.
     */
    public static final class CheckServerDone extends UiEvent implements Product, Serializable {

        public CheckServerDone() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof CheckServerDone;
        }

        @Override
        public final boolean equals(Object other) {
            // With no fields, any two CheckServerDone instances are equal, and the same holds for
            // their element-based hash codes.
            return other instanceof CheckServerDone;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // Arity is 0, so every index, including 0, throws IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "CheckServerDone";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Event asking to leave with a chosen profile; onUiEvent passes profileId to the parent
     * fragment manager as a fragment result and then navigates to HomeFragment.
     */
    public static final class BackToMainScreen extends UiEvent implements Product, Serializable {

        public final int profileId;

        public BackToMainScreen(int profileId) {
            this.profileId = profileId;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof BackToMainScreen;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof BackToMainScreen)) {
                    return false;
                }
                BackToMainScreen backToMainScreen = (BackToMainScreen) other;
                if (this.profileId != backToMainScreen.profileId) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Mixes the profileId into a fixed seed and finalizes with arity 1, so events with the
            // same id hash equal, matching equals, which compares the id alone.
            return Statics.finalizeHash(Statics.mix(-889275714, profileId), 1);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            // The single element is the id boxed as an Integer; any index but 0 throws.
            return BoxesRunTime.boxToInteger(profileId);
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "BackToMainScreen";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Event carrying a dialog to show when no ad is available but a reward is still granted;
     * onUiEvent adds traffic quota, refreshes the quota label and then shows this dialog.
     */
    public static final class NoAdsButOfferReward extends UiEvent implements Product, Serializable {
        public final DialogBuilder offerConfig;

        public NoAdsButOfferReward(DialogBuilder offerConfig) {
            this.offerConfig = offerConfig;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof NoAdsButOfferReward;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof NoAdsButOfferReward)) {
                    return false;
                }
                NoAdsButOfferReward noAdsButOfferReward = (NoAdsButOfferReward) other;
                DialogBuilder dialogBuilder = this.offerConfig;
                DialogBuilder dialogBuilder2 = noAdsButOfferReward.offerConfig;
                // Equality relies on DialogBuilder.equals, with two null configs counting as
                // equal.
                if (!(dialogBuilder == null ? dialogBuilder2 == null : dialogBuilder.equals(dialogBuilder2))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return offerConfig;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "NoAdsButOfferReward";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Event carrying a loaded rewarded ad; onUiEvent attaches its callbacks and shows it over the
     * activity.
     */
    public static final class ShowRewardedAdForData extends UiEvent implements Product, Serializable {
        public final RewardedAd rewardedAd;

        public ShowRewardedAdForData(RewardedAd rewardedAd) {
            this.rewardedAd = rewardedAd;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ShowRewardedAdForData;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ShowRewardedAdForData)) {
                    return false;
                }
                ShowRewardedAdForData showRewardedAdForData = (ShowRewardedAdForData) other;
                RewardedAd rewardedAd = this.rewardedAd;
                RewardedAd rewardedAd2 = showRewardedAdForData.rewardedAd;
                if (!(rewardedAd == null ? rewardedAd2 == null : rewardedAd.equals(rewardedAd2))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return rewardedAd;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ShowRewardedAdForData";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Event marking a finished server-list download; onUiEvent refreshes the pager pages,
     * dismisses the loading dialog and shows the message as a toast.
     */
    public static final class DownloadServerListSuccess extends UiEvent implements Product, Serializable {
        public final MessageText serverList;

        public DownloadServerListSuccess(MessageText.ResourceText serverList) {
            this.serverList = serverList;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof DownloadServerListSuccess;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof DownloadServerListSuccess)) {
                    return false;
                }
                DownloadServerListSuccess downloadServerListSuccess = (DownloadServerListSuccess) other;
                MessageText dialogMessage = this.serverList;
                MessageText dialogMessage2 = downloadServerListSuccess.serverList;
                if (!(dialogMessage == null ? dialogMessage2 == null : dialogMessage.equals(dialogMessage2))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return serverList;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "DownloadServerListSuccess";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * All view-created work is handed to FragmentUtils.observeViewModels; super.onViewCreated is
     * reached only through callSuperOnViewCreated.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentUtils.observeViewModels(this, view, savedInstanceState);
    }

    @Override
    public final void bindViews(View view) {
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The menu is inflated before the menu item views are looked up, since those views cannot
        // exist before it; findViewById may still return null for them, for instance when an item
        // sits in the overflow menu.
        toolbar.inflateMenu(R.menu.serverlist_menu);
        this.rootLayout = (ConstraintLayout) view.findViewById(R.id.container);
        this.tabFrame = (FrameLayout) view.findViewById(R.id.tab_frame);
        this.versionLabel = (TextView) view.findViewById(R.id.versionName);
        this.quotaLabel = (TextView) view.findViewById(R.id.quota);
        this.footer = (LinearLayoutCompat) view.findViewById(R.id.footer);
        this.viewPager = (ViewPager2) view.findViewById(R.id.view_pager);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        this.indicator = view.findViewById(R.id.indicator);
        this.speedMenuItem = view.findViewById(R.id.menu_item_speed);
        this.syncMenuItem = view.findViewById(R.id.menu_item_sync);

        toolbar.setTitle(getString(R.string.active_server_list));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        versionLabel.setText(FragmentUtils.getVersionText(this));
        // Pages are created with the child fragment manager and the view lifecycle, so they are
        // owned by this fragment's current view and go with it.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        // Posted so TabWidthUpdater runs after the tab layout has been measured, when tab widths
        // are known.
        tabLayout.post(new TabWidthUpdater(this));
        // Attaching the mediator builds one tab per adapter page with titles from
        // TabTitleStrategy; false turns off automatic tab refresh when the adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager, false, new TabTitleStrategy(this)).attach();
        // The first guide step targets the speed-test item; the second step is added later by the
        // dismiss listener in setupListeners.
        if (this.speedMenuItem != null) {
            this.guideBuilder = new GuideView.Builder(requireContext())
                    .setTitle(getString(R.string.guide_speed_test_title))
                    .setContentText(getString(R.string.guide_speed_test_content))
                    .setGravity(Gravity.center)
                    .setDismissType(DismissType.anywhere)
                    .setPointerType(PointerType.arrow)
                    .setTargetView(this.speedMenuItem);
        }
        // The whole screen stays hidden until the layout observer applies one of the three known
        // tags; an unrecognized tag leaves it invisible.
        this.rootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onProfileSelected(Profile profile) {
        // All work after selection goes through this view model: the selection is stored on it and
        // every outcome is posted to it.
        final ServerViewModel remote = this.serverViewModel;
        final Logger log = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        WrappedArray array = predef.wrapRefArray(new String[]{"profile selected: ", ""});
        StringContext context = new StringContext(array);
        Log2.info(predef, new Object[]{profile.details()}, context, log);
        // The selection is recorded before any check, so it is kept even when the user is sent to
        // the plan screen or the quota dialog.
        remote.selectedProfile = Option$.MODULE$.apply(profile);
        String profileType = profile.serverType();
        // Only the exact string "free" counts as free; any other server type, including null,
        // takes the VIP branch.
        if ("free".equals(profileType)) {
            // The message is built but not logged
            WrappedArray freeArray = predef.wrapRefArray(new String[]{"select free profile: ", ""});
            new StringContext(freeArray).s(predef.genericWrapArray(new Object[]{profile.details()}));
            AppContainer container = AppContainer.INSTANCE;
            // With no quota left, the user gets a dialog whose tag "WATCH_ADS_FOR_EXTRA_QUOTA" is
            // handled in onPositiveClick.
            if (container.application.isFreeQuotaExhausted()) {
                MessageText.ResourceText title = new MessageText.ResourceText(R.string.tips);
                MessageText.ResourceText content =
                        new MessageText.ResourceText(R.string.out_of_quota_watch_ad_for_extra);
                DialogBuilder dialogBuilder = new DialogBuilder(
                        "WATCH_ADS_FOR_EXTRA_QUOTA",
                        0,
                        title,
                        content,
                        null,
                        null,
                        true
                );
                UiStateHelper.postTransferSuccess(remote, new UiEvent.ShowDialog(dialogBuilder));
            } else {
                // Free profile with quota left: loading is posted and the single profile is
                // pinged, with PingFreeProfileHandler taking the result on the view model's
                // execution context.
                UiStateHelper.postLoading(remote, null);
                container.application.pingService().pingProfile(profile)
                        .onComplete(new PingFreeProfileHandler(remote), remote.executionContext);
            }
        } else {
            AppContainer container = AppContainer.INSTANCE;
            // Non-VIP users picking a VIP profile go to the upgrade screen without pinging.
            if (container.application.getUserManager().isVipUser()) {
                // The message is built but not logged
                WrappedArray vipArray = predef.wrapRefArray(new String[]{"select vip profile: ", ""});
                new StringContext(vipArray).s(predef.genericWrapArray(new Object[]{profile.details()}));
                // VIP user picking a VIP profile: same loading-then-ping flow as the free branch,
                // but the result goes to PingVipProfileHandler.
                UiStateHelper.postLoading(remote, null);
                container.application.pingService().pingProfile(profile)
                        .onComplete(new PingVipProfileHandler(remote), remote.executionContext);
            } else {
                // Null arguments are passed; onUiEvent's ChangeScenario branch performs the
                // navigation with false for the back-stack flag.
                UiEvent.ChangeScenario event = new UiEvent.ChangeScenario(PlanSelectFragment.class, null);
                UiStateHelper.postTransferSuccess(remote, event);
            }
        }
    }

    /**
     * Returns quietly once clearViews has run, so late results arriving after the view is gone do
     * not reach the pages; otherwise RefreshFunction is applied to every page the adapter holds.
     */
    public final void clearPagerState() {
        if (this.pagerAdapter == null) return;
        if (this.viewPager == null) return;
        this.pagerAdapter.pages.foreach(new RefreshFunction());
    }

    @Override
    public final void onResume() {
        super.onResume();
        ServerViewModel serverModel = this.serverViewModel;
        // Rewarded-ad loading starts only when ServiceGate allows ads; the future returned by
        // flatMap is not kept, so nothing here waits on it.
        if (ServiceGate.adsAllowed()) {
            serverModel.getRewardedAd().flatMap(new LoadRewardedAdFunction(serverModel), serverModel.executionContext);
        }
        // Reposting the layout state on every resume re-runs the screen observer each time, which
        // re-places the banner, refreshes the pages and may show the guide again.
        serverModel.layoutLiveData.postValue(serverModel.loadLayoutState());
    }

    @Override
    public final void onPause() {
        AdManager adManager = AppContainer.INSTANCE.application.adManager();
        // The banner is paused before super.onPause, and only when ads are allowed, matching the
        // gate used in onResume.
        if (ServiceGate.adsAllowed()) {
            app.ads.AdManager bannerManager = adManager.adLoader;
            bannerManager.createBanner();
            bannerManager.bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // View fields are nulled before super.onDestroyView runs, and the screen observer, bound
        // to the view lifecycle, stops along with the view.
        clearViews();
        callSuperOnDestroyView();
    }

    public final void clearViews() {
        this.uiState = null;
        // Removing all children detaches the banner view, which is shared through the ad loader; a
        // View can have only one parent, so re-adding it to a new layout would throw
        // IllegalStateException if it were still attached here.
        this.rootLayout.removeAllViews();
        this.rootLayout = null;
        this.tabFrame = null;
        this.guideView = null;
        this.guideBuilder = null;
        this.versionLabel = null;
        this.quotaLabel = null;
        this.toolbar = null;
        this.tabLayout = null;
        this.footer = null;
        this.pagerAdapter = null;
        this.viewPager = null;
        this.speedMenuItem = null;
        this.indicator = null;
        this.syncMenuItem = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // View model setup is delegated to FragmentUtils.initViewModel; super.onCreate is reached
        // only through callSuperOnCreate.
        FragmentUtils.initViewModel(this, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_server, container, false);
    }

    @Override
    public final void setBaseViewModel(BaseViewModel baseViewModel) {
        this.baseModel = baseViewModel;
    }

    @Override
    public final void setSharedViewModel(SharedViewModel sharedViewModel) {
        this.sharedModel = sharedViewModel;
    }

    @Override
    public final BaseViewModel getMainViewModel() {
        // Besides returning it, this stores the view model in serverViewModel; ViewModelProvider
        // scoped to this fragment returns the same instance across configuration changes.
        return serverViewModel = new ViewModelProvider(this).get(ServerViewModel.class);
    }

    @Override
    public final SharedViewModel getSharedViewModel() {
        return this.sharedModel;
    }

    public final String tag() {
        throw null;
    }

    @Override
    public final void observeScreenState() {
        // This observes layoutLiveData, to which onResume posts the view model's
        // loadLayoutState().
        final class ScreenStateObserver implements Observer, Serializable {
            @Override
            public final void onChanged(Object value) {
                // Values on layoutLiveData must be ScreenState; anything else fails this cast with
                // a ClassCastException.
                ScreenState state = (ScreenState) value;
                String tag = state.tag;
                if ("TAG_TOP_BANNER_LAYOUT".equals(tag)) {
                    app.ads.AdManager bannerManager = AppContainer.INSTANCE.application.adManager().adLoader;
                    // createBanner and removeBanner both run before the banner view is read, and
                    // the view is added to rootLayout later in this branch.
                    bannerManager.createBanner();
                    bannerManager.removeBanner();
                    View bannerView = bannerManager.bannerAd;
                    ConstraintSet constraints = new ConstraintSet();
                    // Cloning copies the current constraints of every child, so only the
                    // connections set below change and everything else keeps its layout.
                    constraints.clone(rootLayout);
                    // The top-banner chain runs toolbar, tab frame, banner, pager, footer, parent
                    // bottom.
                    constraints.connect(tabFrame.getId(), ConstraintSet.TOP, toolbar.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(tabFrame.getId(), ConstraintSet.BOTTOM, bannerView.getId(), ConstraintSet.TOP);
                    constraints.connect(tabFrame.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(tabFrame.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    // A match-constraint width spans the banner from start to end of the parent.
                    constraints.constrainWidth(bannerView.getId(), ConstraintSet.MATCH_CONSTRAINT);
                    constraints.constrainHeight(bannerView.getId(), ConstraintSet.WRAP_CONTENT);
                    // A vertical bias of 1.0 pushes the banner to the bottom of the space between
                    // its top and bottom anchors when that space is taller than the banner.
                    constraints.setVerticalBias(bannerView.getId(), 1.0F);
                    constraints.connect(bannerView.getId(), ConstraintSet.TOP, tabFrame.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(bannerView.getId(), ConstraintSet.BOTTOM, viewPager.getId(), ConstraintSet.TOP);
                    constraints.connect(bannerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(bannerView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.connect(viewPager.getId(), ConstraintSet.TOP, bannerView.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(viewPager.getId(), ConstraintSet.BOTTOM, footer.getId(), ConstraintSet.TOP);
                    constraints.connect(viewPager.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(viewPager.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.connect(footer.getId(), ConstraintSet.TOP, viewPager.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(footer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraints.connect(footer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(footer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    // The banner is added before applyTo because applyTo only sets constraints on
                    // views that are already children; added afterwards, it would get none of the
                    // constraints above.
                    rootLayout.addView(bannerView);
                    constraints.applyTo(rootLayout);
                    rootLayout.setVisibility(View.VISIBLE);
                } else if ("TAG_BOTTOM_BANNER_LAYOUT".equals(tag)) {
                    app.ads.AdManager bannerManager = AppContainer.INSTANCE.application.adManager().adLoader;
                    bannerManager.createBanner();
                    bannerManager.removeBanner();
                    View bannerView = bannerManager.bannerAd;
                    ConstraintSet constraints = new ConstraintSet();
                    constraints.clone(rootLayout);
                    constraints.connect(tabFrame.getId(), ConstraintSet.TOP, toolbar.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(tabFrame.getId(), ConstraintSet.BOTTOM, viewPager.getId(), ConstraintSet.TOP);
                    constraints.connect(tabFrame.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(tabFrame.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.connect(viewPager.getId(), ConstraintSet.TOP, tabFrame.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(viewPager.getId(), ConstraintSet.BOTTOM, bannerView.getId(), ConstraintSet.TOP);
                    constraints.connect(viewPager.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(viewPager.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.constrainWidth(bannerView.getId(), ConstraintSet.MATCH_CONSTRAINT);
                    constraints.constrainHeight(bannerView.getId(), ConstraintSet.WRAP_CONTENT);
                    constraints.setVerticalBias(bannerView.getId(), 1.0F);
                    constraints.connect(bannerView.getId(), ConstraintSet.TOP, viewPager.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(bannerView.getId(), ConstraintSet.BOTTOM, footer.getId(), ConstraintSet.TOP);
                    constraints.connect(bannerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(bannerView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.connect(footer.getId(), ConstraintSet.TOP, bannerView.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(footer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraints.connect(footer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(footer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    rootLayout.addView(bannerView);
                    constraints.applyTo(rootLayout);
                    rootLayout.setVisibility(View.VISIBLE);
                } else if ("TAG_NO_BANNER_LAYOUT".equals(tag)) {
                    AppContainer.INSTANCE.application.adManager().adLoader.removeBanner();
                    ConstraintSet constraints = new ConstraintSet();
                    constraints.clone(rootLayout);
                    constraints.connect(tabFrame.getId(), ConstraintSet.TOP, toolbar.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(tabFrame.getId(), ConstraintSet.BOTTOM, viewPager.getId(), ConstraintSet.TOP);
                    constraints.connect(tabFrame.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(tabFrame.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.connect(viewPager.getId(), ConstraintSet.TOP, tabFrame.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(viewPager.getId(), ConstraintSet.BOTTOM, footer.getId(), ConstraintSet.TOP);
                    constraints.connect(viewPager.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(viewPager.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.connect(footer.getId(), ConstraintSet.TOP, viewPager.getId(), ConstraintSet.BOTTOM);
                    constraints.connect(footer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraints.connect(footer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraints.connect(footer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraints.applyTo(rootLayout);
                    rootLayout.setVisibility(View.VISIBLE);
                }
                // After any branch, including an unrecognized tag, the quota label and the pager
                // pages are refreshed.
                String quotaString = FragmentUtils.getQuotaText(ServerListFragment2.this);
                quotaLabel.setText(quotaString);
                clearPagerState();
                // The guide opens only when the builder exists, and showing it writes
                // "read_serverlist_guide" with the value "read" to the data store so the shown
                // state is recorded.
                if (state.showGuide) {
                    GuideView.Builder builder = guideBuilder;
                    if (builder != null) {
                        (guideView = builder.build()).show();
                        KeyInfoObserver observer = AppContainer.INSTANCE.application.getDataStore().store;
                        observer.saveKeyInfo("read_serverlist_guide", "read");
                    }
                }
            }
        }
        // The observer is bound to the view lifecycle, so it is removed in onDestroyView before
        // clearViews sets the view fields to null.
        serverViewModel.layoutLiveData.observe(getViewLifecycleOwner(), new ScreenStateObserver());
    }

    /**
     * Handles the three LoadState kinds: Success2 dispatches on the carried event type, Failure2
     * reports the error, and Loading opens the loading dialog; any other state throws a
     * MatchError. A Success2 event matching no branch is ignored.
     */
    @Override
    public final void onUiEvent(LoadState loadState) {
        if (loadState instanceof LoadState.Success2) {
            LoadState.Success2 success2 = (LoadState.Success2) loadState;
            UiEvent uiEvent = success2.value;
            if (uiEvent instanceof NoAdsButOfferReward) {
                NoAdsButOfferReward noAdsButOfferReward = (NoAdsButOfferReward) uiEvent;
                DialogBuilder dialogBuilder = noAdsButOfferReward.offerConfig;
                // Quota is added before the label is refreshed, so the new text already counts the
                // reward when the dialog appears.
                FragmentUtils.addTrafficQuota(this);
                String message = FragmentUtils.getQuotaText(this);
                this.quotaLabel.setText(message);
                FragmentUtils.showDialog(this, dialogBuilder);
            } else if (uiEvent instanceof ShowRewardedAdForData) {
                ShowRewardedAdForData showRewardedAdForData = (ShowRewardedAdForData) uiEvent;
                RewardedAd rewardedAd = showRewardedAdForData.rewardedAd;
                FragmentUtils.dismissLoadingDialog(this);
                // Any earlier callback is cleared and replaced, so only this fragment's AdCallback
                // receives full-screen events for this showing.
                if (rewardedAd.getFullScreenContentCallback() != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                }
                AdCallback adCallback = new AdCallback(this);
                rewardedAd.setFullScreenContentCallback(adCallback);
                RewardListener2 listener = new RewardListener2(this);
                // Showing needs the hosting activity; RewardListener2, bound to this fragment, is
                // told when the user earns the reward.
                rewardedAd.show(requireActivity(), listener);
            } else if (uiEvent instanceof NoAvailableAds) {
                NoAvailableAds noAvailableAds = (NoAvailableAds) uiEvent;
                MessageText ads = noAvailableAds.ads;
                FragmentUtils.dismissLoadingDialog(this);
                FragmentUtils.showSnackbar(this, ads);
            } else if (uiEvent instanceof BackToMainScreen) {
                BackToMainScreen backToMainScreen = (BackToMainScreen) uiEvent;
                int profileId = backToMainScreen.profileId;

                Bundle result = new Bundle();
                // The id goes under key "ID"; for example profileId 7 yields a Bundle with ID=7
                // under request key "REQUEST_KEY_SERVER_SCREEN".
                result.putInt("ID", profileId);
                FragmentManager manager = this.getParentFragmentManager();
                // The result is set before navigating; the fragment manager keeps it until a
                // listener for that key is registered, so the home screen can still receive it.
                manager.setFragmentResult("REQUEST_KEY_SERVER_SCREEN", result);
                FragmentUtils.changeScenario(this, HomeFragment.class, null, false);
            } else if (uiEvent instanceof DownloadServerListSuccess) {
                DownloadServerListSuccess downloadServerListSuccess = (DownloadServerListSuccess) uiEvent;
                MessageText serverListMessage = downloadServerListSuccess.serverList;
                // Pages are refreshed first so the newly downloaded servers are visible when the
                // toast appears.
                clearPagerState();
                FragmentUtils.dismissLoadingDialog(this);
                FragmentUtils.showToastMessage(this, serverListMessage);
            } else if (uiEvent instanceof CheckServerDone) {
                clearPagerState();
                FragmentUtils.dismissLoadingDialog(this);
            } else if (uiEvent instanceof UiEvent.ShowDialog) {
                DialogBuilder dialogMessage = ((UiEvent.ShowDialog) uiEvent).dialog;
                FragmentUtils.dismissLoadingDialog(this);
                FragmentUtils.showDialog(this, dialogMessage);
            } else if (uiEvent instanceof UiEvent.ChangeScenario) {
                UiEvent.ChangeScenario changeScenario = (UiEvent.ChangeScenario) uiEvent;
                // Navigation carries the event's class and arguments and passes false for the
                // back-stack flag.
                FragmentUtils.changeScenario(this, changeScenario.scenarioClass, changeScenario.args, false);
            }
        } else if (loadState instanceof LoadState.Failure2) {
            LoadState.Failure2 failure2 = (LoadState.Failure2) loadState;
            Throwable throwable = failure2.exception;
            // Every failure first closes the loading dialog, so no spinner stays up after an
            // error.
            FragmentUtils.dismissLoadingDialog(this);
            if (throwable instanceof LocalizedError.PingFailedError) {
                LocalizedError.PingFailedError pingFailedError = (LocalizedError.PingFailedError) throwable;
                // A failed ping still refreshes the pages, then hides the keyboard and shows the
                // localized message as a long snackbar on the activity's content view.
                clearPagerState();
                FragmentUtils.dismissLoadingDialog(this);
                Context context = requireContext();
                String errorMessage = ErrorMessages.errorMessage(pingFailedError, context);
                FragmentUtils.hideKeyboard(this);
                Snackbar.make(requireActivity().findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG).show();
            } else {
                // Errors other than a failed ping go to FragmentUtils.showError.
                FragmentUtils.showError(this, throwable);
            }
        } else {
            if (!(loadState instanceof LoadState.Loading)) {
                throw new MatchError(loadState);
            }
            // Loading opens the loading dialog through FragmentUtils, as the speed test, sync, ad
            // and ping flows expect after posting loading.
            FragmentUtils.showLoadingDialog(this, "");
        }
    }
}
