/*
 * A splash fragment that takes the user through the VPN permission, data policy and notification
 * guide pages, then starts the app's init task. Lifecycle entry points hand off to FragmentUtils,
 * and screen changes arrive as LoadState values in onUiEvent. observeScreenState posts
 * CheckPermission. CheckPermission posts either a ShowPage for the first unmet step or
 * PermissionsOk, and PermissionsOk posts Loading and runs the init Future. View fields are filled
 * in bindViews and nulled in onDestroyView, so the onUiEvent branches that touch views need a live
 * view. viewModel is set only by getMainViewModel, which must run before any event is posted.
 */
package com.github.shadowsocks.ui;

import app.core.AppContainer;

import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;
import com.yoyovpn.android.R;

import app.ui.FragmentUtils;
import app.ui.MessageText;
import app.ui.SplashAction;
import app.ui.ActivityResultHandler;
import app.ui.NotificationPermissionCallback;
import app.ui.SplashBackCallback;
import app.ui.SplashNavClickListener;
import app.ui.SplashPagerAdapter;

import app.billing.event.UiEvent;

import app.account.LoadState;
import app.account.SplashInitAction;
import app.account.SplashStartFunction;
import app.account.UiStateHelper;

import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;

import app.billing2.Logger;

import app.billing2.Log2;

import scala.Enumeration;
import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.immutable.StringOps;
import scala.concurrent.Future$;

public class SplashScreen extends Fragment implements SplashAction {
    /**
     * Stored through setBaseViewModel and returned by getViewModel; it is separate from viewModel,
     * which only getMainViewModel fills.
     */
    public BaseViewModel baseViewModel;
    public TextView initHintView;
    public FragmentStateAdapter pagerAdapter;
    public TextView quotaView;
    public ProgressBar progressBar;
    /**
     * Set through setLogTag; the constructor calls FragmentUtils.initLogTag before any lifecycle
     * callback runs.
     */
    public String logTag;
    public Button nextButton;
    /**
     * Dialog held through setDialogState and getDialogState; mySetViews resets it to null when the
     * view goes away.
     */
    public TitledDialogFragment navigator;
    /**
     * Assigned only in getMainViewModel and read by observeScreenState and onUiEvent, so it is
     * null until that call.
     */
    public SplashViewModel viewModel;
    public ViewPager2 pager;
    public SharedViewModel sharedViewModel;
    /**
     * Both launchers are created in setupListeners and used by onUiEvent for the
     * RequestVpnPermission and RequestPostNotificationPermission events.
     */
    public ActivityResultLauncher<Intent> vpnLauncher;
    public ActivityResultLauncher<String> notificationLauncher;
    public TextView versionNameView;

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        FragmentUtils.observeViewModels(this, v, savedInstanceState);
    }

    @Override
    public final void setDialogState(TitledDialogFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public final TitledDialogFragment getDialogState() {
        return this.navigator;
    }

    @Override
    public final String getLogTag() {
        return this.logTag;
    }

    @Override
    public final void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public final SharedViewModel getSharedViewModel() {
        return this.sharedViewModel;
    }

    @Override
    public final void setSharedViewModel(SharedViewModel shared) {
        this.sharedViewModel = shared;
    }

    /**
     * VPN state, traffic stats and the other SplashAction hooks with empty bodies below are
     * ignored on this screen.
     */
    @Override
    public final void onVpnStateChanged(int state) {
    }

    @Override
    public final void onStatsUpdated(long download, long upload, long total) {
    }

    @Override
    public final void onLoaded() {
    }

    @Override
    public final void onSkip() {
    }

    @Override
    public final void onDialogDismissed() {
    }

    public final void onServiceDisconnected() {
    }

    @Override
    public final void onKeyboardShown() {
    }

    @Override
    public final BaseViewModel getViewModel() {
        return this.baseViewModel;
    }

    @Override
    public final void setBaseViewModel(BaseViewModel vm) {
        this.baseViewModel = vm;
    }

    @Override
    public final BaseViewModel getMainViewModel() {
        // A ViewModelProvider scoped to this fragment hands back the same SplashViewModel for as
        // long as the fragment's ViewModelStore lives, so repeated calls reassign the same
        // instance.
        SplashViewModel provider = new ViewModelProvider(this).get(SplashViewModel.class);
        this.viewModel = provider;
        return provider;
    }

    /**
     * The permission check that starts the guide pages is posted once the observers are attached.
     */
    @Override
    public final void observeScreenState() {
        UiStateHelper.postTransferSuccess(this.viewModel, new SplashAction.CheckPermission());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public final void bindViews(View root) {
        // The lookups need the inflated fragment_splash layout; a missing id leaves its field
        // null, and onUiEvent then fails when it changes visibility.
        this.pager = (ViewPager2) root.findViewById(R.id.viewPager2);
        this.progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        this.initHintView = (TextView) root.findViewById(R.id.initHint);
        this.versionNameView = (TextView) root.findViewById(R.id.versionName);
        this.quotaView = (TextView) root.findViewById(R.id.quota);
        this.nextButton = (Button) root.findViewById(R.id.btn_next);
        // The adapter uses the view lifecycle rather than the fragment's, so its page fragments
        // follow this view.
        this.pagerAdapter = new SplashPagerAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        this.pager.setUserInputEnabled(false);
        this.pager.setAdapter(this.pagerAdapter);
        // Version and quota labels start blank, and nothing in this class fills them.
        this.versionNameView.setText("");
        this.quotaView.setText("");
    }

    @Override
    public final void onKeyboardHidden() {
    }

    @Override
    public final void showLoadingDialog(String message) {
        FragmentUtils.showLoadingDialog(this, message);
    }

    @Override
    public final void dismissLoadingDialog() {
        FragmentUtils.dismissLoadingDialog(this);
    }

    @Override
    public final <T extends Fragment> Bundle getDialogArgs() {
        // No arguments are supplied for dialogs opened from this screen.
        return null;
    }

    @Override
    public final <T extends Fragment> void changeScenario(Class<T> fragmentClass, Bundle args, boolean addToBackStack) {
        // addToBackStack is not forwarded and true is always passed, as in the ChangeScenario
        // branch of onUiEvent.
        FragmentUtils.changeScenario(this, fragmentClass, args, true);
    }

    @Override
    public final void showIllegalPackageDialog() {
        FragmentUtils.showIllegalPackageDialog(this);
    }

    @Override
    public final void handleSignOut() {
        forceSignOut();
    }

    @Override
    public final void showDialog(DialogBuilder builder) {
        FragmentUtils.showDialog(this, builder);
    }

    @Override
    public final void showDialogFragment(TitledDialogFragment dialog) {
        FragmentUtils.showDialogFragment(this, dialog);
    }

    @Override
    public final void onPositiveClick(String tag) {
        FragmentUtils.onDialogAction(this, tag);
    }

    @Override
    public final LifecycleOwner getLifecycleOwner() {
        return FragmentUtils.getViewLifecycleOwner(this);
    }

    @Override
    public final void onNegativeClick(String id) {
        // Only the QUIT tag finishes the host activity; a negative click on any other dialog does
        // nothing here.
        if ("QUIT".equals(id)) {
            requireActivity().finish();
        }
    }

    public SplashScreen() {
        FragmentUtils.initLogTag(this);
    }

    @Override
    public final void setupListeners() {
        // registerForActivityResult must run before the fragment reaches STARTED, or Android
        // throws IllegalStateException, so setupListeners has to be called early. Results go to
        // ActivityResultHandler and NotificationPermissionCallback.
        this.vpnLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));
        this.notificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new NotificationPermissionCallback(this));
        this.nextButton.setOnClickListener(new SplashNavClickListener(this));
        // With this fragment as LifecycleOwner, the back callback is active only while the
        // fragment is at least STARTED, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new SplashBackCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Hands creation to FragmentUtils with the saved state; Fragment.onCreate itself is
        // reached only through callSuperOnCreate.
        FragmentUtils.initViewModel(this, savedInstanceState);
    }

    @Override
    public final void callSuperOnCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run, or it throws SuperNotCalledException. onCreate
        // above does not call it, so this wrapper is the path to that call.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        // References are dropped before super.onDestroyView so the fragment keeps no views of the
        // destroyed hierarchy; an event handled after this would hit null views.
        mySetViews();
        myOnDestroyView();
    }

    public final void myOnDestroyView() {
        super.onDestroyView();
    }

    public final void mySetViews() {
        setDialogState(null);
        this.pager = null;
        this.initHintView = null;
        this.versionNameView = null;
        this.quotaView = null;
        this.progressBar = null;
        this.nextButton = null;
        this.pagerAdapter = null;
    }

    @Override
    public final void callSuperOnViewCreated(View v, Bundle savedInstanceState) {
        // As with callSuperOnCreate, onViewCreated above passes control to FragmentUtils instead
        // of calling super directly.
        super.onViewCreated(v, savedInstanceState);
    }

    public final void forceSignOut() {
        FragmentUtils.showForceSignOutDialog(this);
    }

    @Override
    public final void onUiEvent(LoadState state) {
        // Success2 carries the UiEvent to act on; a Success2 whose event matches none of the
        // branches below is ignored.
        if (state instanceof LoadState.Success2) {
            UiEvent event = ((LoadState.Success2) state).value;
            if (event instanceof SplashAction.CheckPermission) {
                SplashViewModel model = this.viewModel;
                // VpnService.prepare returns null once the user has granted this app VPN consent,
                // and otherwise returns an Intent for the consent dialog.
                boolean vpnGranted = VpnService.prepare(requireContext()) == null;
                // getOrCreate creates the key with an empty value if it is absent, so any
                // non-empty stored value counts as accepted and a fresh install reads as not
                // accepted.
                KeyInfo policyInfo = AppContainer.INSTANCE.application.getDataStore().store.getOrCreate("data_policy_accepted", "");
                boolean policyAccepted = new StringOps(Predef$.MODULE$.augmentString(policyInfo.value())).nonEmpty();
                boolean notificationDecided;
                // The runtime notification permission exists from API 33 (TIRAMISU); on older
                // versions the step counts as decided, so page 2 never shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    KeyInfo notificationInfo = AppContainer.INSTANCE.application.getDataStore().store.getOrCreate("post_notification_decision", "");
                    notificationDecided = new StringOps(Predef$.MODULE$.augmentString(notificationInfo.value())).nonEmpty();
                } else {
                    notificationDecided = true;
                }
                // Guide pages: 0 asks for the VPN permission, 1 for the data policy, 2 for notifications
                if (!vpnGranted) {
                    UiStateHelper.postTransferSuccess(model, new SplashAction.ShowPage(0));
                } else if (!policyAccepted) {
                    UiStateHelper.postTransferSuccess(model, new SplashAction.ShowPage(1));
                } else if (!notificationDecided) {
                    UiStateHelper.postTransferSuccess(model, new SplashAction.ShowPage(2));
                } else {
                    UiStateHelper.postTransferSuccess(model, new SplashAction.PermissionsOk());
                }
            } else if (event instanceof SplashAction.PermissionsOk) {
                SplashViewModel model = this.viewModel;
                // The shared launch state is logged and copied into the splash model before
                // SplashInitAction is built from that model.
                Enumeration.Value launchState = this.sharedViewModel.launchState;
                StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"start splash task, launch state: ", ""}));
                Log2.info(Predef$.MODULE$, new Object[]{launchState}, context, Logger.instance);
                model.launchState = launchState;
                // Posting Loading with empty text switches the screen to the progress layout
                // through the Loading branch below, before the init work starts.
                UiStateHelper.postLoading(model, new MessageText.LiteralText(""));
                // Init runs as a Scala Future on the view model's executor; completion is handled
                // by SplashStartFunction, not here.
                Future$.MODULE$.apply(new SplashInitAction(model), model.executionContext).onComplete(new SplashStartFunction(model), model.executionContext);
            } else if (event instanceof SplashAction.ShowPage) {
                int page = ((SplashAction.ShowPage) event).page;
                // Shows the guide pager and the next button and hides the progress views, the
                // reverse of the Loading branch.
                this.pager.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.INVISIBLE);
                this.initHintView.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.VISIBLE);
                // Paging is done only from code, because swiping was disabled in bindViews.
                this.pager.setCurrentItem(page);
            } else if (event instanceof SplashAction.RequestVpnPermission) {
                // Consent is checked again at launch time; a null Intent means it is already
                // granted, so nothing is launched.
                Intent intent = VpnService.prepare(requireContext());
                if (intent != null) {
                    this.vpnLauncher.launch(intent);
                }
            } else if (event instanceof SplashAction.RequestPostNotificationPermission) {
                // Requests the POST_NOTIFICATIONS runtime permission; the result goes to
                // NotificationPermissionCallback.
                this.notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
            } else if (event instanceof UiEvent.ChangeScenario) {
                UiEvent.ChangeScenario scenario = (UiEvent.ChangeScenario) event;
                // The new scenario is always added to the back stack, matching changeScenario.
                FragmentUtils.changeScenario(this, scenario.scenarioClass, scenario.args, true);
            } else if (event instanceof UiEvent.ShowDialog) {
                FragmentUtils.showDialog(this, ((UiEvent.ShowDialog) event).dialog);
            }
        } else if (state instanceof LoadState.Failure2) {
            // A failed init (a failed login or billing sync) is shown as its message; the splash
            // stays where it is.
            FragmentUtils.showError(this, ((LoadState.Failure2) state).exception);
        } else if (state instanceof LoadState.Loading) {
            // Loading shows the progress bar and its hint text, resolved against the current
            // context, and hides the pager and the next button.
            MessageText text = ((LoadState.Loading) state).progress;
            this.pager.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.initHintView.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.INVISIBLE);
            this.initHintView.setText(text.resolve(requireContext()));
        } else {
            // Any other LoadState subtype is not handled and ends in a MatchError.
            throw new MatchError(state);
        }
    }
}
