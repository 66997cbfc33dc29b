/*
 * Runs the home screen of the VPN client: it binds the main layout, turns taps and dialog buttons
 * into UI events posted to a MainViewModel, and renders what comes back. Events arrive in
 * onUiEvent as a LoadState (Loading, Failure2, or Success2 wrapping a UiEvent) and are dispatched
 * by event class. Screen snapshots (ScreenState) arrive through the observer set up in
 * observeScreenState. VPN state numbers and traffic rates come in through onVpnStateChanged and
 * onStatsUpdated. The view fields are filled by bindViews and must exist before setupListeners and
 * observeScreenState run; clearViews sets them back to null when the view is destroyed. The nested
 * value classes implement scala.Product and compare field by field.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account.InterstitialAdLoadHandler;
import app.account.LoadState;
import app.account.RewardedAdLoadHandler;
import app.account.UiStateHelper;
import app.ads.AdManager;
import app.ads2.ServiceGate;
import app.billing.event.PurchaseRestored;
import app.billing.event.PurchaseStateNotChanged;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.billing2.Logger;
import app.billing2.QuotaFormatter;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import app.lifecycle.KeyInfoObserver;
import app.billing2.Log2;

import com.github.shadowsocks.ui.LauncherView;
import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.MainViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.WrappedArray;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

/**
 * Most lifecycle and dialog work is handed to FragmentUtils helpers, which receive this fragment.
 * The view fields below are null before bindViews and again after clearViews. Any handler that
 * touches them outside that window fails with a NullPointerException.
 */
public class HomeFragment extends Fragment implements SplashView {
    /**
     * Set only by getMainViewModel and never reset by clearViews, so it outlives the view. Every
     * listener and event handler reads this field instead of asking the provider again.
     */
    public MainViewModel mainViewModel;
    /**
     * Stored and returned through the SplashView setters and getters. The code here never reads it
     * in any other way.
     */
    public BaseViewModel baseViewModel;
    public SharedViewModel sharedViewModel;

    /**
     * This field and the view fields after it, through rewardMenuItem, are assigned in bindViews
     * and nulled in clearViews.
     */
    public TextView stateText;
    public TextView userHintText;
    public TextView txRateText;
    public TextView rxRateText;
    public TextView restoreText;
    public TextView countryText;
    public TextView routeText;
    public TextView tapText;
    public TextView versionText;
    public TextView quotaText;
    public TextView accountText;
    public TextView termsText;
    public TextView autoSwitchText;
    public TextView serverListBgText;
    public TextView routeLabel;
    public ImageView userInfoIcon;
    public SwitchCompat autoSwitchSwitch;
    public SwitchCompat serverListBgSwitch;
    public Group autoSwitchGroup;
    public Group serverListBgGroup;
    public Group routeGroup;
    public Toolbar toolbar;
    public LauncherView launcher;
    public CardView serverListIcon;
    public ConstraintLayout rootLayout;
    public DrawerLayout drawerLayout;
    /**
     * Holds the last guide that was built and shown, either for the launcher or for the reward
     * menu item.
     */
    public GuideView guideView;
    /**
     * Created in bindViews only when the launcher view exists. The QuotaExceeded handler changes
     * its target and texts in place, so those changes carry over to every later build from this
     * builder.
     */
    public GuideView.Builder guideBuilder;
    public LinearLayoutCompat footer;
    /**
     * Looked up by id in the fragment layout, so it can be null. The QuotaExceeded branch checks
     * for null before pointing the guide at it.
     */
    public View rewardMenuItem;
    /**
     * The dialog fragment currently tracked through setDialogState and getDialogState. clearViews
     * resets it to null.
     */
    public TitledDialogFragment parentListener;
    /**
     * Filled by the constructor through FragmentUtils.initLogTag, or later through setLogTag.
     */
    public String logTag;

    /**
     * The tag is set at construction time, so it is available before any lifecycle callback logs.
     */
    public HomeFragment() {
        FragmentUtils.initLogTag(this);
    }

    @Override
    public final BaseViewModel getMainViewModel() {
        // Each call builds a ViewModelProvider scoped to this fragment and caches the result in
        // mainViewModel. The other handlers read that field directly, so this must run first.
        return mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
    }

    /**
     * Returns whatever setBaseViewModel last stored, or null if it was never called.
     */
    @Override
    public final BaseViewModel getViewModel() {
        return baseViewModel;
    }

    @Override
    public final void setBaseViewModel(BaseViewModel vm) {
        baseViewModel = vm;
    }

    @Override
    public final SharedViewModel getSharedViewModel() {
        return sharedViewModel;
    }

    @Override
    public final void setSharedViewModel(SharedViewModel s) {
        sharedViewModel = s;
    }

    /**
     * Cancelling a dialog causes no action on this screen.
     */
    public final void onDialogCancel() {}

    /**
     * Logs the tag, then acts only on "UPGRADE", which opens LoginFragment. For example, tag
     * "RATE_US" reaches this method and is only logged.
     */
    @Override
    public final void onNegativeClick(String tag) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        // Two literal parts around one argument, so the logged text is the prefix followed
        // directly by the tag.
        WrappedArray array = predef.wrapRefArray(new String[]{"onNegativeButtonClicked ", ""});
        StringContext context = new StringContext(array);
        Log2.info(predef, new Object[]{tag}, context, logger);
        // Null if getMainViewModel has not run yet. postTransferSuccess would then receive a null
        // view model.
        MainViewModel viewModel = this.mainViewModel;
        // The tag is compared with the constant as the receiver, so a null tag simply matches
        // nothing.
        if ("UPGRADE".equals(tag)) {
            UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(LoginFragment.class, null));
        }
    }

    /**
     * Lets FragmentUtils handle the dialog action first, then logs the tag, then maps three tags
     * to events. Any other tag has no effect beyond those first two steps.
     */
    @Override
    public final void onPositiveClick(String tag) {
        FragmentUtils.onDialogAction(this, tag);
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        WrappedArray array = predef.wrapRefArray(new String[]{"onPositiveButtonClicked ", ""});
        StringContext context = new StringContext(array);
        Log2.info(predef, new Object[]{tag}, context, logger);
        MainViewModel viewModel = this.mainViewModel;
        // The rewarded ad is loaded asynchronously. When the load completes, RewardedAdLoadHandler
        // decides which event to post, and the answer comes back through onUiEvent, for instance
        // as ShowRewardedAdForQuota.
        if ("WATCH_AD_FOR_REWARD".equals(tag)) {
            // Completion is handled on the view model's executionContext. The handler receives the
            // view model so it can post the resulting UI event.
            AppContainer.INSTANCE.application.adManager().loadRewarded().onComplete(new RewardedAdLoadHandler(viewModel), viewModel.executionContext);
        } else if ("UPGRADE".equals(tag)) {
            // The same "UPGRADE" tag leads to PlanSelectFragment here, while the negative button
            // leads to LoginFragment.
            UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(PlanSelectFragment.class, null));
        } else if ("RATE_US".equals(tag)) {
            // Handled later in onUiEvent, which opens the store page through
            // AppVersion.openPlayStore.
            UiStateHelper.postTransferSuccess(viewModel, new UiEvent.GotoPlayStore());
        }
    }

    /**
     * Must run before setupListeners and observeScreenState, because both dereference the fields
     * assigned here without checking for null. The listeners created here keep a reference to this
     * fragment and post events through mainViewModel.
     */
    @Override
    public final void bindViews(View v) {
        (this.toolbar = (Toolbar) v.findViewById(R.id.toolbar)).inflateMenu(R.menu.main_menu);
        // Every lookup casts to the concrete widget type. A layout whose view with a given id has
        // a different class fails here with a ClassCastException.
        this.rootLayout = (ConstraintLayout) v.findViewById(R.id.container);
        this.txRateText = (TextView) v.findViewById(R.id.txRate);
        this.rxRateText = (TextView) v.findViewById(R.id.rxRate);
        this.stateText = (TextView) v.findViewById(R.id.tvState);
        this.countryText = (TextView) v.findViewById(R.id.country);
        this.userHintText = (TextView) v.findViewById(R.id.userHint);
        this.tapText = (TextView) v.findViewById(R.id.tap);
        this.launcher = (LauncherView) v.findViewById(R.id.launcher);
        this.userInfoIcon = (ImageView) v.findViewById(R.id.userInfo);
        this.serverListIcon = (CardView) v.findViewById(R.id.serverListIcon);
        this.versionText = (TextView) v.findViewById(R.id.versionName);
        this.footer = (LinearLayoutCompat) v.findViewById(R.id.footer);
        this.quotaText = (TextView) v.findViewById(R.id.quota);
        this.drawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);
        this.autoSwitchSwitch = (SwitchCompat) v.findViewById(R.id.sc_auto_switch_server);
        this.serverListBgSwitch = (SwitchCompat) v.findViewById(R.id.sc_get_serverlist_bg);
        this.routeText = (TextView) v.findViewById(R.id.current_route);
        this.accountText = (TextView) v.findViewById(R.id.account);
        this.restoreText = (TextView) v.findViewById(R.id.restore);
        this.termsText = (TextView) v.findViewById(R.id.terms);
        this.autoSwitchText = (TextView) v.findViewById(R.id.auto_switch_server);
        this.autoSwitchGroup = (Group) v.findViewById(R.id.group_auto_switch_server);
        this.serverListBgText = (TextView) v.findViewById(R.id.get_serverlist_bg);
        this.serverListBgGroup = (Group) v.findViewById(R.id.group_get_serverlist_bg);
        this.routeLabel = (TextView) v.findViewById(R.id.route);
        this.routeGroup = (Group) v.findViewById(R.id.group_route);
        // A menu item id looked up as a view. The result depends on whether the toolbar has
        // already created a view for that item, so it may be null.
        this.rewardMenuItem = v.findViewById(R.id.menu_item_reward);
        // The toolbar title is set from a string resource rather than from the layout.
        this.toolbar.setTitle(getString(R.string.app_name));
        // Fills the version label once, at bind time. Nothing here updates it later.
        this.versionText.setText(FragmentUtils.getVersionText(this));
        // Selection is what lets a TextView that ellipsizes as a marquee scroll. The same call is
        // repeated for each long label below.
        this.userHintText.setSelected(true);
        // Connects the toolbar's navigation icon to the drawer. syncState runs after the listener
        // is added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, this.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();
        this.autoSwitchText.setSelected(true);
        // Each click listener takes the fragment so it can reach mainViewModel and the fragment
        // helpers at click time, not at bind time.
        this.autoSwitchGroup.setOnClickListener(new AutoSwitchClickListener(this));
        this.serverListBgText.setSelected(true);
        this.serverListBgGroup.setOnClickListener(new SyncSwitchClickListener(this));
        this.routeLabel.setSelected(true);
        this.routeGroup.setOnClickListener(new RouteSwitchListener(this));
        this.accountText.setSelected(true);
        this.accountText.setOnClickListener(new AccountDialogListener(this));
        this.restoreText.setSelected(true);
        this.restoreText.setOnClickListener(new DrawerCloseClickListener(this));
        this.termsText.setSelected(true);
        this.termsText.setOnClickListener(new TermsClickListener(this));
        // The guide builder exists only when the layout provides a launcher. The code that uses
        // guideBuilder depends on this; setupListeners dereferences it without a check.
        if (this.launcher != null) {
            // Targets the launcher with the "tap to connect" texts. It is dismissed by a tap
            // anywhere and uses an arrow pointer. The guide is only built and shown later, when
            // ScreenState.showGuide is true.
            this.guideBuilder = new GuideView.Builder(getContext()).setTitle(getString(R.string.tap_to_connect))
                    .setContentText(getString(R.string.guide_launcher_content))
                    .setGravity(Gravity.center).setDismissType(DismissType.anywhere).setPointerType(PointerType.arrow)
                    .setTargetView(this.launcher);
        }
        // Writes formatted zero rates and the current quota, so the labels are not empty before
        // the first stats update. This goes through updateStats, which casts the host activity to
        // MainActivity.
        updateStats(0L, 0L, 0L);
    }

    /**
     * The shared banner loader handles the banner before the fragment pauses: it creates it,
     * removes it from its layout, then pauses the banner ad. super.onPause runs last, after the
     * banner work.
     */
    @Override
    public final void onPause() {
        AdManager bannerManager = AppContainer.INSTANCE.application.adManager().adLoader;
        bannerManager.createBanner();
        bannerManager.removeBanner();
        bannerManager.bannerAd.pause();
        super.onPause();
    }

    @Override
    public final void onLoaded() {}

    @Override
    public final void onSkip() {}

    /**
     * A LoadState of Success2 carries a UiEvent, and each event class is handled in its own
     * branch. Success2 events that match no branch are ignored. A LoadState that is none of
     * Success2, Failure2 or Loading throws MatchError.
     */
    @Override
    public final void onUiEvent(LoadState uiEvent) {
        // Stays empty unless one of the two packages checked in the CheckTelegramInstalled branch
        // is installed. Empty means "no app found".
        String pkg = "";
        if (uiEvent instanceof LoadState.Success2) {
            UiEvent e = ((LoadState.Success2) uiEvent).value;
            if (e instanceof LauncherConnecting) {
                // The event only drives the display: 1 hides the tap hint, shows the connecting
                // text and indicator, and passes 1 on to the launcher.
                updateVpnState(1);
            } else if (e instanceof ToggleAutoSwitch) {
                ToggleAutoSwitch toggle = (ToggleAutoSwitch) e;
                boolean enabled = toggle.enabled;
                DialogBuilder dialog = toggle.dialog;
                // The switch is set to the view model's answer, not to what the user tapped. A
                // follow-up dialog is shown only when the event carries one.
                this.autoSwitchSwitch.setChecked(enabled);
                if (dialog != null) {
                    FragmentUtils.showDialog(this, dialog);
                }
            } else if (e instanceof ToggleSyncSwitch) {
                ToggleSyncSwitch toggle = (ToggleSyncSwitch) e;
                boolean enabled = toggle.enabled;
                DialogBuilder dialog = toggle.dialog;
                // Same pattern as the auto-switch branch, applied to the background server-list
                // switch.
                this.serverListBgSwitch.setChecked(enabled);
                if (dialog != null) {
                    FragmentUtils.showDialog(this, dialog);
                }
            } else if (e instanceof ToggleRouteSwitch) {
                ToggleRouteSwitch toggle = (ToggleRouteSwitch) e;
                MessageText fromRoute = toggle.fromRoute;
                MessageText toRoute = toggle.toRoute;
                // fromRoute becomes the label text. toRoute is resolved against the context and
                // shown as a toast.
                this.routeText.setText(fromRoute.resolve(requireContext()));
                FragmentUtils.showToast(this, toRoute.resolve(requireContext()));
            } else if (e instanceof NoAdsButOfferReward) {
                DialogBuilder dialog = ((NoAdsButOfferReward) e).dialog;
                // The quota is added first so that the refreshed label already includes it. The
                // dialog opens only after that.
                FragmentUtils.addTrafficQuota(this);
                this.quotaText.setText(FragmentUtils.getQuotaText(this));
                FragmentUtils.showDialog(this, dialog);
            } else if (e instanceof CheckTelegramInstalled) {
                CheckTelegramInstalled check = (CheckTelegramInstalled) e;
                String primary = check.primaryPackage;
                String fallback = check.fallbackPackage;
                Context context = requireContext();
                // The primary package wins when both are installed. The fallback is checked only
                // when the primary is missing.
                if (AppVersion.isPackageInstalled(context, primary)) {
                    pkg = primary;
                } else if (AppVersion.isPackageInstalled(requireContext(), fallback)) {
                    pkg = fallback;
                }
                MainViewModel viewModel = this.mainViewModel;
                String text = Predef$.MODULE$.augmentString(pkg);
                // A non-empty package produces a VIEW intent pinned to that package, so only that
                // app can receive it. Otherwise a message-only event is posted. Either way, the
                // result comes back through the OpenTelegramChannel branch below.
                if (new StringOps(text).nonEmpty()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("tg://resolve?domain=example_channel"));
                    intent.setPackage(pkg);
                    UiStateHelper.postTransferSuccess(viewModel, new OpenTelegramChannel(intent, null));
                } else {
                    MessageText.ResourceText message = new MessageText.ResourceText(R.string.telegram_not_found);
                    UiStateHelper.postTransferSuccess(viewModel, new OpenTelegramChannel(null, message));
                }
            } else if (e instanceof OpenTelegramChannel) {
                OpenTelegramChannel open = (OpenTelegramChannel) e;
                Intent intent = open.intent;
                MessageText message = open.message;
                // A null intent means no matching app was found, so the carried message is toasted
                // instead of starting an activity.
                if (intent == null) {
                    FragmentUtils.showToastMessage(this, message);
                } else {
                    startActivity(intent);
                }
            } else if (e instanceof ShowInterstitialAd) {
                InterstitialAd ad = ((ShowInterstitialAd) e).ad;
                // Closes the loading dialog that ServerListClickListener opened through
                // postLoading before it requested the interstitial. The ad is then shown over the
                // host activity.
                FragmentUtils.dismissLoadingDialog(this);
                ad.show(requireActivity());
            } else if (e instanceof ShowRewardedAdForQuota) {
                RewardedAd ad = ((ShowRewardedAdForQuota) e).ad;
                FragmentUtils.dismissLoadingDialog(this);
                // The full-screen callback and the reward listener are both built with this
                // fragment, so reward and dismissal handling can update this screen.
                ad.setFullScreenContentCallback(new AdFullScreenCallback(this));
                ad.show(getActivity(), new RewardListener(this));
            } else if (e instanceof QuotaExceeded) {
                // A quota exceeded state is shown as stopped: state 4 brings back the tap hint and
                // the red indicator, and resets the launcher.
                updateVpnState(4);
                View view = this.rewardMenuItem;
                if (view != null) {
                    // Repoints the shared guide builder from the launcher to the reward menu item
                    // and changes its texts. The guide is shown only when that item's view was
                    // found.
                    this.guideBuilder.setTargetView(view).setTitle(getString(R.string.quota_exceeded_title))
                            .setContentText(getString(R.string.quota_exceeded_content))
                            .setGravity(Gravity.center).setDismissType(DismissType.anywhere)
                            .setPointerType(PointerType.arrow).build();
                    (this.guideView = this.guideBuilder.build()).show();
                }
            } else if (e instanceof PurchaseRestored) {
                // Closes the loading dialog, then shows a confirm-only dialog tagged
                // "RESTORE_PURCHASE". The tag comes back to onPositiveClick, which takes no
                // tag-specific action for it.
                FragmentUtils.dismissLoadingDialog(this);
                MessageText.ResourceText title = new MessageText.ResourceText(R.string.warning);
                MessageText.ResourceText content = new MessageText.ResourceText(R.string.restore_purchase_successful);
                FragmentUtils.showDialog(this,
                        new DialogBuilder("RESTORE_PURCHASE", R.layout.layout_simpledialog_confirm_only, title,
                        content, null, null, false));
            } else if (e instanceof PurchaseStateNotChanged) {
                // Same as the restore branch, but with different texts, the tag
                // "UNNECESSARY_TO_RESTORE_PURCHASE", and true as the last builder argument instead
                // of false.
                FragmentUtils.dismissLoadingDialog(this);
                MessageText.ResourceText title = new MessageText.ResourceText(R.string.tips);
                MessageText.ResourceText content = new MessageText.ResourceText(R.string.unnecessary_to_restore_purchase);
                FragmentUtils.showDialog(this,
                        new DialogBuilder("UNNECESSARY_TO_RESTORE_PURCHASE",
                        R.layout.layout_simpledialog_confirm_only, title, content, null, null, true));
            } else if (e instanceof UiEvent.ShowDialog) {
                // Any loading dialog still open is closed before the requested dialog is shown, so
                // the two are never stacked.
                DialogBuilder dialog = ((UiEvent.ShowDialog) e).dialog;
                FragmentUtils.dismissLoadingDialog(this);
                FragmentUtils.showDialog(this, dialog);
            } else if (e instanceof UiEvent.ChangeScenario) {
                UiEvent.ChangeScenario change = (UiEvent.ChangeScenario) e;
                // Event-driven navigation passes false for the back-stack flag to
                // FragmentUtils.changeScenario.
                FragmentUtils.changeScenario(this, change.scenarioClass, change.args, false);
            } else if (e instanceof UiEvent.GotoPlayStore) {
                Context context = requireContext();
                AppVersion.openPlayStore(context);
            }
        } else if (uiEvent instanceof LoadState.Failure2) {
            // Any failure resets the display to the stopped state, closes the loading dialog, and
            // hands the throwable to FragmentUtils.showError.
            Throwable error = ((LoadState.Failure2) uiEvent).exception;
            updateVpnState(4);
            FragmentUtils.dismissLoadingDialog(this);
            FragmentUtils.showError(this, error);
        } else {
            if (!(uiEvent instanceof LoadState.Loading)) {
                throw new MatchError(uiEvent);
            }
            // Loading opens the loading dialog with an empty message. A later Success2 or Failure2
            // branch is expected to close it.
            FragmentUtils.showLoadingDialog(this, "");
        }
    }

    public final void onBack() {}

    public final void onReload() {}

    public final void onRefresh() {}

    public final void onHide() {}

    /**
     * Both callbacks forward unchanged. State 0 is ignored by updateVpnState.
     */
    @Override
    public final void onVpnStateChanged(int state) {
        updateVpnState(state);
    }

    @Override
    public final void onStatsUpdated(long up, long down, long quota) {
        updateStats(up, down, quota);
    }

    /**
     * These overrides only forward to the matching FragmentUtils helper, passing this fragment.
     */
    @Override
    public final void dismissLoadingDialog() {
        FragmentUtils.dismissLoadingDialog(this);
    }

    @Override
    public final void showIllegalPackageDialog() {
        FragmentUtils.showIllegalPackageDialog(this);
    }

    @Override
    public final void handleSignOut() {
        FragmentUtils.showForceSignOutDialog(this);
    }

    @Override
    public final void onDialogDismissed() {}

    @Override
    public final void onKeyboardHidden() {}

    @Override
    public final <T extends Fragment> void changeScenario(Class<T> scenario, Bundle args, boolean addToBack) {
        FragmentUtils.changeScenario(this, scenario, args, true);
    }

    @Override
    public final <T extends Fragment> Bundle getDialogArgs() {
        return null;
    }

    /**
     * mainViewModel must already be set here, because its started flag is read directly.
     */
    @Override
    public final void onResume() {
        super.onResume();
        MainViewModel viewModel = this.mainViewModel;
        // The started flag is a one-shot request to open the server screen on resume. It is cleared
        // after the event is posted so the next resume takes the normal path. In that case ads are
        // not preloaded and no state is republished.
        if (viewModel.started) {
            UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(ServerListFragment2.class, null));
            viewModel.started = false;
        } else {
            AppContainer container = AppContainer.INSTANCE;
            // All three ad types are requested on every normal resume. The rebuilt state is sent
            // with postValue, so ScreenStateObserver applies it on the main thread after this
            // method returns.
            container.application.adManager().prepareBanner();
            container.application.adManager().loadInterstitial();
            container.application.adManager().loadRewarded();
            viewModel.stateLiveData.postValue(MainViewModel.buildState());
        }
    }

    /**
     * Called from onDestroyView before the superclass runs. The view fields are nulled so the
     * fragment holds no views while it has none. mainViewModel and logTag are kept.
     */
    public final void clearViews() {
        // The tracked dialog fragment is released first, through the same setter FragmentUtils
        // uses.
        setDialogState(null);
        // Removing every child also detaches the shared banner view from this layout, so the next
        // layout can adopt it. This has to happen while rootLayout is still set.
        this.rootLayout.removeAllViews();
        this.rootLayout = null;
        this.stateText = null;
        this.userHintText = null;
        this.txRateText = null;
        this.rxRateText = null;
        this.restoreText = null;
        this.countryText = null;
        this.routeText = null;
        this.tapText = null;
        this.versionText = null;
        this.quotaText = null;
        this.accountText = null;
        this.termsText = null;
        this.autoSwitchText = null;
        this.serverListBgText = null;
        this.routeLabel = null;
        this.userInfoIcon = null;
        this.autoSwitchSwitch = null;
        this.serverListBgSwitch = null;
        this.autoSwitchGroup = null;
        this.serverListBgGroup = null;
        this.routeGroup = null;
        this.toolbar = null;
        this.launcher = null;
        this.serverListIcon = null;
        this.drawerLayout = null;
        this.guideView = null;
        this.guideBuilder = null;
        this.footer = null;
        this.rewardMenuItem = null;
    }

    /**
     * Home has no text input, so a keyboard left open by the previous screen is closed.
     */
    @Override
    public final void onKeyboardShown() {
        notifyDismiss();
    }

    /**
     * Must run after bindViews, because the observer writes to the view fields and reads footer
     * and rootLayout. The observer is tied to the view lifecycle owner, so it receives states only
     * while the view exists.
     */
    @Override
    public final void observeScreenState() {
        final class ScreenStateObserver implements Observer, Serializable {
            @Override
            public final void onChanged(Object value) {
                // The published value is cast to ScreenState. Any other type in publicState would
                // throw a ClassCastException here.
                ScreenState state = (ScreenState) value;
                HomeFragment fragment = HomeFragment.this;
                Context context = fragment.requireContext();
                // adsEnabled controls two things together: the reward menu entry is visible and
                // the banner is placed, or the entry is hidden and the banner is removed.
                if (state.adsEnabled) {
                    Toolbar toolbar = fragment.toolbar;
                    if (toolbar != null) {
                        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_item_reward);
                        if (menuItem != null) {
                            menuItem.setVisible(true);
                        }
                    }
                    // The banner view comes from the application-wide ad loader, not from this
                    // layout. It may still be attached to some earlier parent, which the code
                    // below handles.
                    AdManager bannerManager = AppContainer.INSTANCE.application.adManager().adLoader;
                    bannerManager.createBanner();
                    bannerManager.removeBanner();
                    View bannerAdView = bannerManager.bannerAd;
                    // pin the banner between the top of the layout and the footer
                    ConstraintSet set = new ConstraintSet();
                    // Cloning copies the constraints of every current child, so applying the set
                    // later changes only the banner's constraints.
                    set.clone(fragment.rootLayout);
                    // A match-constraint width spans the banner from the parent's start edge to its
                    // end edge. A vertical bias of 1.0 pushes it down onto the footer.
                    set.constrainWidth(bannerAdView.getId(), ConstraintSet.MATCH_CONSTRAINT);
                    set.constrainHeight(bannerAdView.getId(), ConstraintSet.WRAP_CONTENT);
                    set.setVerticalBias(bannerAdView.getId(), 1.0F);
                    // The banner's bottom is tied to the footer's top, so it sits directly above
                    // the footer.
                    set.connect(bannerAdView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(bannerAdView.getId(), ConstraintSet.BOTTOM, fragment.footer.getId(), ConstraintSet.TOP);
                    set.connect(bannerAdView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.connect(bannerAdView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    // A view can have only one parent, and addView throws if the banner is still
                    // attached elsewhere. The cast assumes that earlier parent is a
                    // ConstraintLayout.
                    if (bannerAdView.getParent() != null) {
                        ((ConstraintLayout) bannerAdView.getParent()).removeView(bannerAdView);
                    }
                    // The banner is added before applyTo, which only updates children already in
                    // the layout.
                    fragment.rootLayout.addView(bannerAdView);
                    set.applyTo(fragment.rootLayout);
                } else {
                    Toolbar toolbar = fragment.toolbar;
                    if (toolbar != null) {
                        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_item_reward);
                        if (menuItem != null) {
                            menuItem.setVisible(false);
                        }
                    }
                    // With ads off, only the banner is removed. No ConstraintSet is applied.
                    AppContainer.INSTANCE.application.adManager().adLoader.removeBanner();
                }
                // These fields are applied on every state, whether or not ads are enabled.
                fragment.autoSwitchSwitch.setChecked(state.autoSwitch);
                fragment.serverListBgSwitch.setChecked(state.syncEnabled);
                fragment.routeText.setText(state.route.resolve(context));
                fragment.countryText.setText(state.server.countryName);
                // Places the server icon at the start side of the country label, with no other
                // drawables.
                fragment.countryText.setCompoundDrawablesRelativeWithIntrinsicBounds(state.server.iconRes, 0, 0, 0);
                String primary = state.user.primaryLabel.resolve(context);
                String secondary = state.user.secondaryLabel.resolve(context);
                Predef$ predef;
                // A non-empty secondary label is wrapped in parentheses. An empty one is left
                // empty. For example, labels "A" and "B" give "A (B)", while "A" and "" give "A "
                // with a trailing space.
                String secondaryText = new StringOps((predef = Predef$.MODULE$).augmentString(secondary)).nonEmpty()
                        ? new StringContext(predef.wrapRefArray(new String[]{"(", ")"}))
                        .s(predef.genericWrapArray(new Object[]{secondary})) : secondary;
                fragment.userHintText.setText(new StringContext(predef.wrapRefArray(new String[]{"", " ", ""}))
                        .s(predef.genericWrapArray(new Object[]{primary, secondaryText})));
                // colorRes is a color resource id, resolved through the context before it is used.
                fragment.userHintText.setTextColor(context.getColor(state.user.colorRes));
                fragment.quotaText.setText(FragmentUtils.getQuotaText(fragment));
                // The guide needs both the flag and a builder. With no launcher in the layout, the
                // flag is ignored and nothing is saved.
                if (state.showGuide) {
                    GuideView.Builder builder = fragment.guideBuilder;
                    if (builder != null) {
                        (fragment.guideView = builder.build()).show();
                        KeyInfoObserver store = AppContainer.INSTANCE.application.getDataStore().store;
                        // Saves the value "read" under the key "read_main_guide" right after the
                        // guide is shown.
                        store.saveKeyInfo("read_main_guide", "read");
                    }
                }
            }
        }
        // The observer is bound to the view lifecycle, so it is removed in onDestroyView before
        // clearViews sets the view fields to null.
        this.mainViewModel.publicState.observe(getViewLifecycleOwner(), new ScreenStateObserver());
    }

    /**
     * onCreate below never calls super.onCreate itself. This hook is the only path in this class
     * to Fragment.onCreate, which the framework requires to run.
     */
    @Override
    public final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Creating the view models is delegated to FragmentUtils, along with the saved state.
        FragmentUtils.initViewModel(this, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the inflated view to the container.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    public final void callSuperOnDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroyView() {
        clearViews();
        // The subclass cleanup runs before the superclass tears down the view.
        callSuperOnDestroyView();
    }

    public final String getScreenTag() {
        throw null;
    }

    /**
     * Same hook pattern as callSuperOnCreate: onViewCreated hands its work to
     * FragmentUtils.observeViewModels, which can reach the superclass only through this method.
     */
    @Override
    public final void callSuperOnViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentUtils.observeViewModels(this, view, savedInstanceState);
    }

    @Override
    public final String getLogTag() {
        return logTag;
    }

    @Override
    public final void setDialogState(TitledDialogFragment fragment) {
        parentListener = fragment;
    }

    @Override
    public final TitledDialogFragment getDialogState() {
        return parentListener;
    }

    @Override
    public final void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Returns the view lifecycle owner through FragmentUtils, so it is only meaningful while the
     * view exists.
     */
    @Override
    public final LifecycleOwner getLifecycleOwner() {
        return FragmentUtils.getViewLifecycleOwner(this);
    }

    @Override
    public final void showDialogFragment(TitledDialogFragment listener) {
        FragmentUtils.showDialogFragment(this, listener);
    }

    @Override
    public final void setupListeners() {
        // The launcher observes the view lifecycle and needs initViews to have run first,
        // since this dereferences the launcher and the guide builder.
        getViewLifecycleOwner().getLifecycle().addObserver(this.launcher);
        // The toolbar menu, including the reward entry, is handled by ToolbarMenuListener with
        // access to this fragment.
        this.toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        // Throws a NullPointerException when the layout has no launcher, because guideBuilder is
        // then null.
        this.guideBuilder.setGuideListener(new GuideDismissListener(this));
        FragmentManager parentFragmentManager = getParentFragmentManager();
        // The result listener is scoped to the fragment's own lifecycle, not the view's. It stays
        // registered across view recreation and is cleared when the fragment is destroyed.
        parentFragmentManager.setFragmentResultListener("REQUEST_KEY_SERVER_SCREEN", this, new ServerListResultListener(this));
        // The tap hint and the launcher have identical handlers. Each reads the current VPN state
        // from the application's VPN lifecycle at click time and passes it to handleMenuItem.
        final class TapClickListener implements View.OnClickListener, Serializable {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.mainViewModel.handleMenuItem(AppContainer.INSTANCE.application.getVpnLifecycle().loadVpnState());
            }
        }
        this.tapText.setOnClickListener(new TapClickListener());
        final class LauncherClickListener implements View.OnClickListener, Serializable {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.mainViewModel.handleMenuItem(AppContainer.INSTANCE.application.getVpnLifecycle().loadVpnState());
            }
        }
        this.launcher.setOnClickListener(new LauncherClickListener());
        // Free users are sent to plan selection and other users to their account screen. The check
        // happens at click time, so a change of plan takes effect without rebinding.
        final class UserInfoClickListener implements View.OnClickListener, Serializable {
            @Override
            public final void onClick(View view) {
                MainViewModel viewModel = HomeFragment.this.mainViewModel;
                if (AppContainer.INSTANCE.application.getUserManager().isFreeUser()) {
                    UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(PlanSelectFragment.class, null));
                } else {
                    UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(UserInfoFragment.class, null));
                }
            }
        }
        this.userInfoIcon.setOnClickListener(new UserInfoClickListener());
        // When ads are allowed, a loading state is posted first and the interstitial load then
        // goes to InterstitialAdLoadHandler on the view model's execution context. Otherwise the
        // server list opens at once.
        final class ServerListClickListener implements View.OnClickListener, Serializable {
            @Override
            public final void onClick(View view) {
                MainViewModel viewModel = HomeFragment.this.mainViewModel;
                if (ServiceGate.adsAllowed()) {
                    UiStateHelper.postLoading(viewModel, null);
                    AppContainer.INSTANCE.application.adManager().loadInterstitial().onComplete(new InterstitialAdLoadHandler(viewModel), viewModel.executionContext);
                } else {
                    UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(ServerListFragment2.class, null));
                }
            }
        }
        this.serverListIcon.setOnClickListener(new ServerListClickListener());
    }

    /**
     * Only hides the keyboard. onKeyboardShown calls it.
     */
    public final void notifyDismiss() {
        FragmentUtils.hideKeyboard(this);
    }

    @Override
    public final void showDialog(DialogBuilder builder) {
        FragmentUtils.showDialog(this, builder);
    }

    @Override
    public final void showLoadingDialog(String msg) {
        FragmentUtils.showLoadingDialog(this, msg);
    }

    /**
     * 0 is ignored entirely. Values 1 to 4 update the hint, text and indicator. Any other nonzero
     * value leaves the labels as they are but still reaches launcher.setState.
     */
    public final void updateVpnState(int state) {
        if (state != 0) {
            // 1 connecting, 2 connected, 3 stopping, 4 stopped
            if (1 == state) {
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[VPN CONNECTING]"})).s((Seq) Nil$.MODULE$);
                // The tap hint is hidden for connecting, connected and stopping. Connecting and
                // stopping share the orange indicator.
                this.tapText.setVisibility(View.GONE);
                this.stateText.setText(getString(R.string.connecting));
                this.stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_orange_circle, 0, 0, 0);
            } else if (2 == state) {
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[VPN CONNECTED]"})).s((Seq) Nil$.MODULE$);
                this.tapText.setVisibility(View.GONE);
                this.stateText.setText(getString(R.string.connected));
                this.stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_green_circle, 0, 0, 0);
            } else if (3 == state) {
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[VPN STOPPING]"})).s((Seq) Nil$.MODULE$);
                this.tapText.setVisibility(View.GONE);
                this.stateText.setText(getString(R.string.disconnecting));
                this.stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_orange_circle, 0, 0, 0);
            } else if (4 == state) {
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[VPN STOPPED]"})).s((Seq) Nil$.MODULE$);
                // The tap hint is visible only in the stopped state.
                this.tapText.setVisibility(View.VISIBLE);
                this.stateText.setText(getString(R.string.disconnected));
                this.stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_red_circle, 0, 0, 0);
            }
            // The launcher gets the raw number for every nonzero state, including values that no
            // branch above handled.
            this.launcher.setState(state);
        }
    }

    /**
     * up and down are formatted by QuotaFormatter and followed by "/s" and an up or down arrow.
     * quota is formatted by the host activity, which must be a MainActivity or the cast throws.
     */
    public final void updateStats(long up, long down, long quota) {
        TextView txRate = this.txRateText;
        scala.collection.mutable.StringBuilder builder = new scala.collection.mutable.StringBuilder();
        QuotaFormatter sizeFormatter = QuotaFormatter.instance;
        txRate.setText(builder.append((Object) sizeFormatter.format(up)).append((Object) "/s\u2191").toString());
        this.rxRateText.setText(new scala.collection.mutable.StringBuilder().append((Object) sizeFormatter.format(down))
                .append((Object) "/s\u2193").toString());
        // requireActivity throws when the fragment is detached, so stats must not arrive after
        // detachment.
        this.quotaText.setText(((MainActivity) requireActivity()).formatQuotaLeft(quota));
    }

    /**
     * The user line in ScreenState: two labels resolved at render time and a color resource. Two
     * instances are equal when all three fields are equal, with null labels matching only null.
     */
    public static final class UserState implements Product, Serializable {
        public final MessageText primaryLabel;
        public final MessageText secondaryLabel;
        public final int colorRes;

        public UserState(MessageText primaryLabel, MessageText secondaryLabel, int colorRes) {
            this.primaryLabel = primaryLabel;
            this.secondaryLabel = secondaryLabel;
            this.colorRes = colorRes;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof UserState;
        }

        @Override
        public final boolean equals(Object o) {
            // Identity short-circuits to true. Otherwise the other object must be a UserState with
            // null-safe equal labels and the same color id.
            if (this != o) {
                if (!(o instanceof UserState)) {
                    return false;
                }
                UserState other = (UserState) o;
                boolean same = (primaryLabel == null ? other.primaryLabel == null : primaryLabel.equals(other.primaryLabel))
                        && (secondaryLabel == null ? other.secondaryLabel == null : secondaryLabel.equals(other.secondaryLabel))
                        && colorRes == other.colorRes;
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Each field is mixed into a fixed seed in declaration order. The result is finalized
            // with the field count, 3, so equal instances hash the same.
            return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(primaryLabel)),
                    Statics.anyHash(secondaryLabel)), colorRes), 3);
        }

        @Override
        public final int productArity() {
            return 3;
        }

        /**
         * Exposes the fields by position, 0 to 2, with the color id boxed. Any other index throws
         * with the index as its message.
         */
        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return primaryLabel;
                case 1:
                    return secondaryLabel;
                case 2:
                    return BoxesRunTime.boxToInteger(colorRes);
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "UserState";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * The full screen snapshot published through publicState. The observer applies adsEnabled to
     * the banner and menu, the switches, route, server, user line, and showGuide to the launcher
     * guide. Equality is field by field.
     */
    public static final class ScreenState implements Product, Serializable {
        public final boolean adsEnabled;
        public final boolean autoSwitch;
        public final boolean syncEnabled;
        public final MessageText route;
        public final ServerState server;
        public final UserState user;
        public final boolean showGuide;

        /**
         * The route parameter is typed as a ResourceText but stored as a MessageText. The observer
         * only calls resolve on it.
         */
        public ScreenState(boolean adsEnabled, boolean autoSwitch, boolean syncEnabled, MessageText.ResourceText route,
                           ServerState server, UserState user, boolean showGuide) {
            this.adsEnabled = adsEnabled;
            this.autoSwitch = autoSwitch;
            this.syncEnabled = syncEnabled;
            this.route = route;
            this.server = server;
            this.user = user;
            this.showGuide = showGuide;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ScreenState;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ScreenState)) {
                    return false;
                }
                ScreenState other = (ScreenState) o;
                boolean same = adsEnabled == other.adsEnabled && autoSwitch == other.autoSwitch
                        && syncEnabled == other.syncEnabled
                        && (route == null ? other.route == null : route.equals(other.route))
                        && (server == null ? other.server == null : server.equals(other.server))
                        && (user == null ? other.user == null : user.equals(other.user))
                        && showGuide == other.showGuide;
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Each boolean adds one of two fixed constants depending on its value. Reference
            // fields use anyHash. The mix follows declaration order and is finalized with the
            // count 7.
            return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714,
                    adsEnabled ? 1231 : 1237), autoSwitch ? 1231 : 1237), syncEnabled ? 1231 : 1237), Statics.anyHash(route)),
                    Statics.anyHash(server)), Statics.anyHash(user)), showGuide ? 1231 : 1237), 7);
        }

        @Override
        public final int productArity() {
            return 7;
        }

        /**
         * Reference fields at indexes 3 to 5 are returned directly. Boolean indexes break out of
         * the switch and are boxed in one place at the end.
         */
        @Override
        public final Object productElement(int index) {
            boolean flag;
            switch (index) {
                case 0:
                    flag = adsEnabled;
                    break;
                case 1:
                    flag = autoSwitch;
                    break;
                case 2:
                    flag = syncEnabled;
                    break;
                case 3:
                    return route;
                case 4:
                    return server;
                case 5:
                    return user;
                case 6:
                    flag = showGuide;
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return BoxesRunTime.boxToBoolean(flag);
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
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * The selected server as shown on the home screen: an icon resource id drawn beside the
     * country name. The name may be null, and equality treats two nulls as equal.
     */
    public static final class ServerState implements Product, Serializable {
        public final int iconRes;
        public final String countryName;

        public ServerState(int iconRes, String countryName) {
            this.iconRes = iconRes;
            this.countryName = countryName;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ServerState;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ServerState)) {
                    return false;
                }
                ServerState other = (ServerState) o;
                boolean same = iconRes == other.iconRes
                        && (countryName == null ? other.countryName == null : countryName.equals(other.countryName));
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The icon id and the country name's hash are mixed in that order and finalized with
            // the field count, 2.
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, iconRes), Statics.anyHash(countryName)), 2);
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return BoxesRunTime.boxToInteger(iconRes);
                case 1:
                    return countryName;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ServerState";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * A field-less event. onUiEvent shows it as the stopped state and points the guide at the
     * reward menu item.
     */
    public static final class QuotaExceeded extends UiEvent implements Product, Serializable {
        public QuotaExceeded() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof QuotaExceeded;
        }

        @Override
        public final boolean equals(Object o) {
            // Any QuotaExceeded equals any other, since the class has no fields to compare.
            return o instanceof QuotaExceeded;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        /**
         * With arity 0, every index is out of range.
         */
        @Override
        public final Object productElement(int index) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "QuotaExceeded";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * The view model's answer to a tap on the auto-switch row. enabled sets the switch, and the
     * optional dialog, when not null, is shown afterwards.
     */
    public static final class ToggleAutoSwitch extends UiEvent implements Product, Serializable {
        public final boolean enabled;
        public final DialogBuilder dialog;

        public ToggleAutoSwitch(boolean enabled, DialogBuilder dialog) {
            super();
            this.enabled = enabled;
            this.dialog = dialog;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ToggleAutoSwitch;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ToggleAutoSwitch)) {
                    return false;
                }
                ToggleAutoSwitch other = (ToggleAutoSwitch) o;
                // Null dialogs match only null dialogs, so events that differ only in whether a
                // dialog is present are unequal.
                boolean same = enabled == other.enabled
                        && (dialog == null ? other.dialog == null : dialog.equals(other.dialog));
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, enabled ? 1231 : 1237), Statics.anyHash(dialog)), 2);
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return BoxesRunTime.boxToBoolean(enabled);
                case 1:
                    return dialog;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ToggleAutoSwitch";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Same shape as ToggleAutoSwitch, but it drives the background server-list switch.
     */
    public static final class ToggleSyncSwitch extends UiEvent implements Product, Serializable {
        public final boolean enabled;
        public final DialogBuilder dialog;

        public ToggleSyncSwitch(boolean enabled, DialogBuilder dialog) {
            super();
            this.enabled = enabled;
            this.dialog = dialog;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ToggleSyncSwitch;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ToggleSyncSwitch)) {
                    return false;
                }
                ToggleSyncSwitch other = (ToggleSyncSwitch) o;
                boolean same = enabled == other.enabled
                        && (dialog == null ? other.dialog == null : dialog.equals(other.dialog));
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, enabled ? 1231 : 1237), Statics.anyHash(dialog)), 2);
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return BoxesRunTime.boxToBoolean(enabled);
                case 1:
                    return dialog;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ToggleSyncSwitch";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * The constructor accepts a literal text for the new route label and a resource text for the
     * toast. The fields are stored under the wider MessageText type.
     */
    public static final class ToggleRouteSwitch extends UiEvent implements Product, Serializable {
        public final MessageText fromRoute;
        public final MessageText toRoute;

        public ToggleRouteSwitch(MessageText.LiteralText fromRoute, MessageText.ResourceText toRoute) {
            super();
            this.fromRoute = fromRoute;
            this.toRoute = toRoute;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ToggleRouteSwitch;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ToggleRouteSwitch)) {
                    return false;
                }
                ToggleRouteSwitch other = (ToggleRouteSwitch) o;
                boolean same = (fromRoute == null ? other.fromRoute == null : fromRoute.equals(other.fromRoute))
                        && (toRoute == null ? other.toRoute == null : toRoute.equals(other.toRoute));
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The hash comes from the scala.Product view of this object, so it follows the same
            // two fields that equals compares.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return fromRoute;
                case 1:
                    return toRoute;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ToggleRouteSwitch";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * A field-less event whose only effect is updateVpnState(1). Every instance equals every
     * other.
     */
    public static final class LauncherConnecting extends UiEvent implements Product, Serializable {
        public LauncherConnecting() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof LauncherConnecting;
        }

        @Override
        public final boolean equals(Object o) {
            return o instanceof LauncherConnecting;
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
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "LauncherConnecting";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Carries an interstitial that has finished loading. onUiEvent closes the loading dialog and
     * shows it over the activity. Equality delegates to the ad object's own equals.
     */
    public static final class ShowInterstitialAd extends UiEvent implements Product, Serializable {
        public final InterstitialAd ad;

        public ShowInterstitialAd(InterstitialAd ad) {
            super();
            this.ad = ad;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ShowInterstitialAd;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ShowInterstitialAd)) {
                    return false;
                }
                ShowInterstitialAd other = (ShowInterstitialAd) o;
                if (!(ad == null ? other.ad == null : ad.equals(other.ad))) {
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
            return ad;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ShowInterstitialAd";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Carries the dialog shown after traffic quota has been added and the quota label refreshed.
     */
    public static final class NoAdsButOfferReward extends UiEvent implements Product, Serializable {
        public final DialogBuilder dialog;

        public NoAdsButOfferReward(DialogBuilder dialog) {
            super();
            this.dialog = dialog;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof NoAdsButOfferReward;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof NoAdsButOfferReward)) {
                    return false;
                }
                NoAdsButOfferReward other = (NoAdsButOfferReward) o;
                if (!(dialog == null ? other.dialog == null : dialog.equals(other.dialog))) {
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
            return dialog;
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
     * Built in two ways by the CheckTelegramInstalled branch: with an intent and no message when
     * an app was found, or with no intent and a not-found message. The handler tells them apart by
     * checking whether the intent is null.
     */
    public static final class OpenTelegramChannel extends UiEvent implements Product, Serializable {
        public final Intent intent;
        public final MessageText message;

        public OpenTelegramChannel(Intent intent, MessageText message) {
            super();
            this.intent = intent;
            this.message = message;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof OpenTelegramChannel;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof OpenTelegramChannel)) {
                    return false;
                }
                OpenTelegramChannel other = (OpenTelegramChannel) o;
                boolean same = (intent == null ? other.intent == null : intent.equals(other.intent))
                        && (message == null ? other.message == null : message.equals(other.message));
                if (!same) {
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
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return intent;
                case 1:
                    return message;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "OpenTelegramChannel";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * A two-argument function producing OpenTelegramChannel events. Loading the class creates one
     * instance, whose constructor assigns INSTANCE.
     */
    public static final class OpenTelegramChannelFactory extends AbstractFunction2 implements Serializable {
        public static OpenTelegramChannelFactory INSTANCE = null;

        static {
            new OpenTelegramChannelFactory();
        }

        public OpenTelegramChannelFactory() {
            // Each construction overwrites INSTANCE, so it refers to the most recently created
            // factory.
            INSTANCE = this;
        }

        @Override
        public final Object apply(Object intent, Object message) {
            // Both arguments are cast, so wrong types throw a ClassCastException. Null passes
            // through as a null intent or message.
            return new OpenTelegramChannel((Intent) intent, (MessageText) message);
        }

        @Override
        public final String toString() {
            return "OpenTelegramChannel";
        }
    }

    /**
     * A request to look for an installed app. The constructor fixes the primary and fallback
     * package names, so every instance carries the same pair and equals every other.
     */
    public static final class CheckTelegramInstalled extends UiEvent implements Product, Serializable {
        public final String primaryPackage;
        public final String fallbackPackage;

        public CheckTelegramInstalled() {
            super();
            this.primaryPackage = "org.telegram.messenger";
            this.fallbackPackage = "org.telegram.messenger.web";
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof CheckTelegramInstalled;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof CheckTelegramInstalled)) {
                    return false;
                }
                CheckTelegramInstalled other = (CheckTelegramInstalled) o;
                boolean same = (primaryPackage == null ? other.primaryPackage == null : primaryPackage.equals(other.primaryPackage))
                        && (fallbackPackage == null ? other.fallbackPackage == null : fallbackPackage.equals(other.fallbackPackage));
                if (!same) {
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
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
                case 0:
                    return primaryPackage;
                case 1:
                    return fallbackPackage;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "CheckTelegramInstalled";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Carries a loaded rewarded ad. onUiEvent closes the loading dialog, attaches a full-screen
     * callback and a reward listener, then shows it.
     */
    public static final class ShowRewardedAdForQuota extends UiEvent implements Product, Serializable {
        public final RewardedAd ad;

        public ShowRewardedAdForQuota(RewardedAd ad) {
            super();
            this.ad = ad;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ShowRewardedAdForQuota;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ShowRewardedAdForQuota)) {
                    return false;
                }
                ShowRewardedAdForQuota other = (ShowRewardedAdForQuota) o;
                if (!(ad == null ? other.ad == null : ad.equals(other.ad))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * The hash comes from the scala.Product view, so it is based on the single ad field.
         */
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
            return ad;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ShowRewardedAdForQuota";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }
}
