/*
 * Static helpers that carry the shared behaviour of screens which are both a Fragment and a
 * SplashView: each takes the screen, casts it to Fragment for its context, activity and child
 * fragment manager, and calls back into its SplashView methods. Dialogs, loading dialogs,
 * snackbars and toasts are built here, with a single loading dialog kept in the screen's dialog
 * state. initViewModel stores the shared view model that observeViewModels later reads when it
 * wires LiveData observers and a fragment result listener. handleEvent dispatches each LoadState,
 * with purchase updates driving binding or recovery through the billing lifecycle and results
 * posted through UiStateHelper. Quota and version text come from the app container's data store,
 * the bound VPN service and the activity.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.lifecycle.BillingLifecycle;
import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.google.android.material.snackbar.Snackbar;
import com.yoyovpn.android.R;

import java.util.Locale;

import org.json.JSONObject;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.Tuple2;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

import app.billing2.Log2;
import app.account.LoadState;
import app.account.UiStateHelper;
import app.ads2.AccountManager;
import app.ads2.BindPurchaseFunction;
import app.ads2.NotificationChannelSetup;
import app.billing.BillingPeriodFetcher;
import app.billing.BindPurchaseHandler;
import app.billing.RecoverPurchaseHandler;
import app.billing.event.PurchasesUpdated;
import app.billing.event.SyncBillingUserFinished;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.core.AppContainer;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogBuilder;
import app.dialog.DialogImageFragment;
import app.dialog.TitledDialogFragment;
import app.lifecycle.KeyInfoObserver;
import app.service.ShadowsocksService;
import app.servers.EmptyStringDefault;
import app.servers.JoinedDataPicker;
import app.servers.ProfileSync;

/**
 * Holds only static methods that take the screen as a parameter; no instance state is kept here.
 */
public abstract class FragmentUtils
{
    // Error handling
    public static void showError(SplashView thisFragment, Throwable error)
    {
        // The message text decides between a dialog and a sign-out below.
        String errorMessage;
        // A LocalizedError turns itself into text for the current context, and that text may be
        // empty.
        if (error instanceof LocalizedError)
        {
            LocalizedError localizedError = (LocalizedError) error;
            errorMessage = localizedError.localize(((Fragment) thisFragment).requireContext());
        }
        else
        {
            // Every other error gets the generic network error text followed by the exception's
            // own message.
            String networkError = ((Fragment) thisFragment).getString(R.string.network_error);
            Predef$ predef = Predef$.MODULE$;
            // The pieces join as prefix, the resource text, " (#E000: ", the message, ")". For
            // example, resource text N and message "timeout" give "N (#E000: timeout)", and a null
            // message shows as "null", so this branch always yields a non-empty string.
            errorMessage = new StringContext(predef.wrapRefArray(new String[] {"", " (#E000: ", ")"}))
                    .s(predef.genericWrapArray(new Object[] {networkError, error.getMessage()}));
        }

        // Only a LocalizedError can reach the sign-out branch, because the generic text above
        // always contains its literal parts.
        if (new StringOps(Predef$.MODULE$.augmentString(errorMessage)).nonEmpty())
        {
            MessageText message = new MessageText.LiteralText(errorMessage);
            // The arguments are tag, layout, title, message, positive text, negative text and
            // cancelable; the null button texts become empty strings in showDialog. onDialogAction
            // has no branch for "ERROR_MESSAGE", so closing this dialog starts nothing there.
            thisFragment.showDialog(new DialogBuilder(
                    "ERROR_MESSAGE",
                    R.layout.layout_simpledialog_confirm_only,
                    new MessageText.ResourceText(R.string.warning),
                    message,
                    null,
                    null,
                    true));
        }
        else
        {
            // An empty localized message leads to a sign-out instead of a blank dialog.
            thisFragment.handleSignOut();
        }
    }

    // Error handling
    public static void showForceSignOutDialog(SplashView thisFragment)
    {
        // Unlike the error dialog this passes false for cancelable. Its tag is the one
        // onDialogAction matches to start the sign-out sync.
        thisFragment.showDialog(new DialogBuilder(
                "FORCE_SIGN_OUT",
                R.layout.layout_simpledialog_confirm_only,
                new MessageText.ResourceText(R.string.signout),
                new MessageText.ResourceText(R.string.force_signout),
                null,
                null,
                false));
    }

    public static void showIllegalPackageDialog(SplashView thisFragment)
    {
        // The positive button leads, through onDialogAction, to the Play Store page, and the
        // activity is then finished.
        thisFragment.showDialog(new DialogBuilder(
                "ILLEGAL_PACKAGE",
                R.layout.layout_simpledialog_confirm_only,
                new MessageText.ResourceText(R.string.warning),
                new MessageText.ResourceText(R.string.illegal_package),
                new MessageText.ResourceText(R.string.get_full_version),
                null,
                true));
    }

    // Show text messages
    public static void showSnackbar(SplashView thisFragment, MessageText message)
    {
        // hideKeyboard does nothing when no view has focus, so this is harmless when the keyboard
        // is already hidden.
        hideKeyboard(thisFragment);
        Fragment fragment = (Fragment) thisFragment;
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must only run while it is.
        String text = message.resolve(fragment.requireContext());
        int duration = Snackbar.LENGTH_LONG;
        // The snackbar is anchored to the activity's content view, not to the fragment's own view.
        View rootView = fragment.requireActivity().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(rootView, text, duration);
        snackbar.show();
    }

    /**
     * Same as showSnackbar's text resolution, but shown as a long toast and without hiding the
     * keyboard.
     */
    public static void showToastMessage(SplashView thisFragment, MessageText message)
    {
        Fragment fragment = (Fragment) thisFragment;
        String text = message.resolve(fragment.requireContext());
        int duration = Toast.LENGTH_LONG;
        Context context = fragment.requireContext();
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Takes an already built string, for callers that have no MessageText.
     */
    public static void showToast(SplashView thisFragment, String message)
    {
        int duration = Toast.LENGTH_LONG;
        Context context = ((Fragment) thisFragment).requireContext();
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    // Show messages in dialog
    public static void showLoadingDialog(SplashView thisFragment, String title)
    {
        thisFragment.getLogTag();
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[] {"[SHOW LOADING DIALOG]"})).s((Seq) Nil$.MODULE$);
        String dialogTitle;
        // An empty title falls back to the loading string; title must not be null, since isEmpty
        // is called on it.
        if (title.isEmpty())
        {
            dialogTitle = ((Fragment) thisFragment).getString(R.string.loading);
        }
        else
        {
            dialogTitle = title;
        }
        TitledDialogFragment dialog = new TitledDialogFragment();
        Bundle bundle = new Bundle();
        // These keys and values are the arguments the TitledDialogFragment receives: title text,
        // layout to inflate and a false cancelable flag.
        bundle.putString("TITLE", dialogTitle);
        bundle.putInt("LAYOUT", R.layout.layout_loading);
        bundle.putBoolean("CANCELABLE", false);
        dialog.setArguments(bundle);
        // One loading dialog at a time: the one still stored is closed, and the new one is stored
        // before it is shown so that dismissLoadingDialog can find and close it later.
        dismissLoadingDialog(thisFragment);
        // The state now holds the new dialog, so the getDialogState call below returns this same
        // instance.
        thisFragment.setDialogState(dialog);
        thisFragment.showDialogFragment(thisFragment.getDialogState());
    }

    /**
     * Shows a dialog with a fixed drawable and the tag "WXPAY", replacing any earlier one with
     * that tag.
     */
    public static void showWechatPayDialog(SplashView thisFragment)
    {
        thisFragment.getLogTag();
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[] {"[SHOW WECHAT DIALOG]"})).s((Seq) Nil$.MODULE$);
        DialogImageFragment dialog = new DialogImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ID", R.drawable.wxpay);
        bundle.putString("EXTRA_TAG", "WXPAY");
        dialog.setArguments(bundle);
        // The child fragment manager ties the dialog to this screen rather than to the activity.
        FragmentManager fm = ((Fragment) thisFragment).getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An earlier "WXPAY" fragment is removed in the same transaction as the new one is added,
        // so one commit replaces it.
        Fragment prev = fm.findFragmentByTag("WXPAY");
        // A null result means no earlier dialog is showing, and only the add is done.
        if (prev != null)
        {
            ft.remove(prev);
        }
        if (!dialog.isAdded())
        {
            // The dialog is added as a tagged fragment in this transaction rather than through its
            // show method.
            ft.add(dialog, "WXPAY");
            // commitNow runs the transaction at once, and the AllowingStateLoss form does not
            // throw if the activity state was already saved.
            ft.commitNowAllowingStateLoss();
        }
    }

    public static void showDialogFragment(SplashView thisFragment, TitledDialogFragment dialog)
    {
        // The child fragment manager and the dialog's own tag field are used, so the dialog can
        // later be found by that tag.
        dialog.show(((Fragment) thisFragment).getChildFragmentManager().beginTransaction(), dialog.tag);
    }

    public static void dismissLoadingDialog(SplashView thisFragment)
    {
        // With no stored dialog this does nothing, which lets showLoadingDialog and changeScenario
        // call it without checking first.
        if (thisFragment.getDialogState() != null)
        {
            thisFragment.getLogTag();
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[] {"[CLOSE LOADING DIALOG]"})).s((Seq) Nil$.MODULE$);
            // AllowingStateLoss avoids the IllegalStateException a plain dismiss can throw after
            // the state is saved.
            thisFragment.getDialogState().dismissAllowingStateLoss();
            // Clearing the state makes a second call a no-op and lets the next loading dialog be
            // stored.
            thisFragment.setDialogState(null);
        }
    }

    public static void showDialog(SplashView thisFragment, DialogBuilder builder)
    {
        thisFragment.getLogTag();
        Predef$ predef = Predef$.MODULE$;
        StringContext logContext = new StringContext(predef.wrapRefArray(new String[] {"[SHOW DIALOG ", "]"}));
        // Logs the dialog tag through the shared logger.
        Log2.debug(predef, new Object[] {builder.tag}, logContext, Logger.instance);
        Fragment fragment = (Fragment) thisFragment;
        Context context = fragment.requireContext();
        String tag = builder.tag;
        int layout = builder.layout;
        MessageText title = builder.title;
        // Each MessageText is resolved against the current context; a null one becomes "" so the
        // bundle never gets a null string, and showError's two null buttons arrive as empty texts.
        String titleText = title == null ? "" : title.resolve(context);
        MessageText message = builder.message;
        String messageText = message == null ? "" : message.resolve(context);
        MessageText positive = builder.positiveText;
        String positiveText = positive == null ? "" : positive.resolve(context);
        MessageText negative = builder.negativeText;
        String negativeText = negative != null ? negative.resolve(context) : "";
        boolean cancelable = builder.cancelable;
        final BaseDialogFragment dialog = new BaseDialogFragment();
        Bundle bundle = new Bundle();
        // The tag goes into the arguments as well, so the dialog can report it back, for example
        // to onDialogAction.
        bundle.putString("TAG", tag);
        bundle.putInt("LAYOUT", layout);
        bundle.putString("TITLE", titleText);
        bundle.putString("MESSAGE", messageText);
        bundle.putString("POSITIVE_TEXT", positiveText);
        bundle.putString("NEGATIVE_TEXT", negativeText);
        bundle.putBoolean("CANCELABLE", cancelable);
        dialog.setArguments(bundle);
        // Shown on the child fragment manager under the builder's tag, so dialogs belong to this
        // screen.
        dialog.show(
                fragment.getChildFragmentManager().beginTransaction(),
                builder.tag);
    }

    /**
     * Any loading dialog is closed before the switch, so none stays over the new screen.
     */
    public static void changeScenario(SplashView thisFragment, Class destination, Bundle args, boolean clearStack)
    {
        thisFragment.dismissLoadingDialog();
        thisFragment.getLogTag();
        Predef$ predef = Predef$.MODULE$;
        StringContext logContext = new StringContext(predef.wrapRefArray(
                new String[] {"change scenario to ", ", remove: ", ", args: ", ""}));
        // Logs the destination's simple class name, the clearStack flag and the arguments bundle.
        Log2.debug(predef,
                new Object[] {destination.getSimpleName(), BoxesRunTime.boxToBoolean(clearStack), args},
                logContext, Logger.instance);
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        MainActivity activity = (MainActivity) ((Fragment) thisFragment).requireActivity();
        // runOnUiThread runs the switcher at once when called on the UI thread and otherwise posts
        // it to that thread.
        activity.runOnUiThread(new FragmentSwitcher(activity, destination, args, clearStack));
    }

    /**
     * Tags other than the three below, such as "ERROR_MESSAGE", lead to no action.
     */
    public static void onDialogAction(SplashView thisFragment, String tag)
    {
        if ("FORCE_SIGN_OUT".equals(tag))
        {
            // Signing out is the same billing sync the user's own sign-out runs: preset data is
            // imported and a free user logged in, under a fresh loading dialog.
            thisFragment.dismissLoadingDialog();
            thisFragment.showLoadingDialog("");
            thisFragment.getViewModel().syncBilling();
        }
        else if ("ILLEGAL_PACKAGE".equals(tag))
        {
            Fragment fragment = (Fragment) thisFragment;
            Context context = fragment.requireContext();
            // The store page is opened first, and then the activity is finished so the app does
            // not stay in use.
            AppVersion.openPlayStore(context);
            fragment.requireActivity().finish();
        }
        else if ("RESTORE_PURCHASE".equals(tag))
        {
            // A restored purchase leads to the home screen with the stored dialog arguments; true
            // asks for the back stack to be cleared.
            thisFragment.changeScenario(HomeFragment.class, thisFragment.getDialogArgs(), true);
        }
    }

    // Fragment methods
    public static void initLogTag(SplashView thisFragment)
    {
        // getClass gives the runtime class, so a subclass named HomeFragment gets the log tag
        // "HomeFragment".
        Class clazz = thisFragment.getClass();
        String name = clazz.getSimpleName();
        thisFragment.setLogTag(name);
    }

    /**
     * Runs from onViewCreated and reads the shared view model that initViewModel stored, so
     * initViewModel is expected to have run first.
     */
    public static void observeViewModels(SplashView thisFragment, View view, Bundle savedInstanceState)
    {
        // The super call comes first so the view is in place before bindViews and the observers
        // use it.
        thisFragment.callSuperOnViewCreated(view, savedInstanceState);
        thisFragment.getLogTag();
        // Views are bound before any observer is added, so an observer that fires at once can
        // already reach them.
        thisFragment.bindViews(view);
        // Shared view model data and the screen's own event stream are observed with
        // getLifecycleOwner, so LiveData stops delivering once that owner is destroyed.
        thisFragment.getSharedViewModel().liveData.observe(
                thisFragment.getLifecycleOwner(),
                new KeyInfoObserver(new ResultApplier(thisFragment)));
        thisFragment.getViewModel().eventStream.observe(
                thisFragment.getLifecycleOwner(),
                new KeyInfoObserver(new ResultApplierAlt(thisFragment)));
        AppContainer container = AppContainer.INSTANCE;
        // VPN state, traffic and service state all come from the single app container's VPN
        // lifecycle, so every screen observes the same data.
        LiveData stateLiveData = container.application.getVpnLifecycle().stateDataPublic;
        LifecycleOwner owner = (LifecycleOwner) thisFragment;
        // Service state is observed with getLifecycleOwner, like the other observers.
        stateLiveData.observe(thisFragment.getLifecycleOwner(), new ModelChangeObserver(thisFragment));
        container.application.getVpnLifecycle().trafficPublic.observe(
                thisFragment.getLifecycleOwner(), new StatsObserver(thisFragment));
        container.application.getVpnLifecycle().serviceStatePublic.observe(
                thisFragment.getLifecycleOwner(), new StateObserver(thisFragment));
        // The screen's own state observers are added after the shared ones and before the dialog
        // result listener is registered.
        thisFragment.observeScreenState();
        ((Fragment) thisFragment).getChildFragmentManager()
                .setFragmentResultListener(
                        "REQUEST_KEY_SHOW_DIALOG",
                        owner,
                        new FragmentResultHandler(thisFragment));
        // Listeners are set up last, after every observer and the result listener are in place.
        thisFragment.setupListeners();
    }

    public static void initViewModel(SplashView thisFragment, Bundle savedInstanceState)
    {
        // The super onCreate runs before the view models are fetched.
        thisFragment.callSuperOnCreate(savedInstanceState);
        thisFragment.getLogTag();
        // A provider scoped to the activity returns the same SharedViewModel to every fragment of
        // that activity.
        ViewModelProvider provider = new ViewModelProvider(((Fragment) thisFragment).requireActivity());
        thisFragment.setSharedViewModel(provider.get(SharedViewModel.class));
        // The screen's own view model comes from getMainViewModel and is stored through
        // setBaseViewModel.
        thisFragment.setBaseViewModel(thisFragment.getMainViewModel());
    }

    public static void hideKeyboard(SplashView thisFragment)
    {
        Fragment fragment = (Fragment) thisFragment;
        // getActivity may return null when the fragment is detached, and this would then throw a
        // NullPointerException, so call it only while attached.
        View view = fragment.getActivity().getCurrentFocus();
        if (view != null)
        {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager service =
                (InputMethodManager) fragment.getActivity().getSystemService("input_method");
            // The focused view's window token identifies the window whose keyboard is hidden; flag
            // 0 means no extra conditions.
            service.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void handleEvent(SplashView thisFragment, LoadState eventData)
    {
        // JSONObject.put below declares the checked JSONException; the catch-all passes it and
        // every other throwable on unchanged through sneakyThrow, so the method need not declare
        // it.
        try
        {
            // Only two error cases below set this; otherwise onUiEvent gets every LoadState at the
            // end, loading and success included.
            boolean signedOut = false;
            // A success carries one UiEvent; types not matched below go only to onUiEvent.
            if (eventData instanceof LoadState.Success2)
            {
                LoadState.Success2 success = (LoadState.Success2) eventData;
                UiEvent event = success.value;
                thisFragment.getLogTag();
                Predef$ predef = Predef$.MODULE$;
                StringContext eventContext = new StringContext(predef.wrapRefArray(new String[] {"[EVENT] ", ""}));
                Log2.debug(predef, new Object[] {event.getClass().getSimpleName()}, eventContext, Logger.instance);
                if (event instanceof PurchasesUpdated)
                {
                    PurchasesUpdated purchasesUpdated = (PurchasesUpdated) event;
                    int responseCode = purchasesUpdated.responseCode;
                    String debugMessage = purchasesUpdated.debugMessage;
                    List<Purchase> purchases = purchasesUpdated.purchases;
                    boolean restored = purchasesUpdated.restored;
                    BaseViewModel viewModel = thisFragment.getViewModel();
                    new StringContext(predef.wrapRefArray(new String[] {"[PURCHASE UPDATED] response code: ",
                            " | message: ", " | from ui purchase: ", ""}))
                            .s(predef.genericWrapArray(new Object[] {BoxesRunTime.boxToInteger(responseCode), debugMessage,
                            BoxesRunTime.boxToBoolean(restored)}));
                    // 0 is the Play Billing OK response code; any other code is posted as a
                    // PurchaseError with the code and debug message.
                    if (responseCode == 0)
                    {
                        AppContainer container = AppContainer.INSTANCE;
                        BillingLifecycle lifecycle = container.application.getBillingLifecycle();
                        // A null or empty list falls to the "no purchases found" branch, which
                        // still posts a finished transfer.
                        if (purchases != null && purchases.nonEmpty())
                        {
                            // Only the first purchase in the list is handled in this pass.
                            Purchase purchase = purchases.head();
                            new StringContext(predef.wrapRefArray(new String[] {"purchase found: ", ""}))
                                    .s(predef.genericWrapArray(new Object[] {purchase.getOriginalJson()}));
                            boolean hasIdentifiers = false;
                            if (purchase.getAccountIdentifiers() != null)
                            {
                                AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
                                String accountId = identifiers.getObfuscatedAccountId();
                                String profileId = identifiers.getObfuscatedProfileId();
                                if (accountId != null &&
                                    new StringOps(predef.augmentString(accountId)).nonEmpty() &&
                                    profileId != null &&
                                    new StringOps(predef.augmentString(profileId)).nonEmpty())
                                {
                                    hasIdentifiers = true;
                                }
                            }

                            if (hasIdentifiers)
                            {
                                AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
                                String accountAndPeriod = identifiers.getObfuscatedAccountId();
                                String obfuscatedProfileId = identifiers.getObfuscatedProfileId();
                                Try validate = lifecycle.app.accountCrypto().quickDecrypt(accountAndPeriod)
                                        .flatMap(new BillingPeriodFetcher(lifecycle, obfuscatedProfileId));
                                if (validate instanceof Success)
                                {
                                    Success success1 = (Success) validate;
                                    Tuple2 value = (Tuple2) success1.value();
                                    int accountId = value._1$mcI$sp();
                                    String purchasedPeriod = (String) value._2();

                                    new StringContext(predef.wrapRefArray(new String[] {"parse account identifiers success: [uid: ",
                                            ", period: ", "]"}))
                                            .s(predef.genericWrapArray(new Object[] {BoxesRunTime.boxToInteger(accountId), purchasedPeriod}));
                                    // The decrypted id is compared with the remote id of the
                                    // enabled user, looked up by that user's email.
                                    Option<UserInfo> currentEnabledUser = lifecycle.app.getUserManager().findEnabledUser();
                                    if (currentEnabledUser instanceof Some)
                                    {
                                        Some currentEnabledUserHere = (Some) currentEnabledUser;
                                        UserInfo user = (UserInfo) currentEnabledUserHere.x();
                                        String email = user.email();
                                        Try<Object> remoteIdResult = lifecycle.app.getUserManager().getUidByEmail(email);

                                        if (remoteIdResult instanceof Failure)
                                        {
                                            Failure failureHere = (Failure) remoteIdResult;
                                            Throwable exception = failureHere.exception();
                                            Log.e(
                                                    lifecycle.logTag,
                                                    new StringContext(predef.wrapRefArray(new String[] {"get current user ",
                                                            " remote id from cookie failed: ", ""}))
                                                            .s(predef.genericWrapArray(new Object[] {email, exception})));
                                            // A failed remote id lookup posts the error and ends
                                            // handling of this purchase.
                                            UiStateHelper.postError(lifecycle, exception);
                                        }
                                        else
                                        {
                                            if (!(remoteIdResult instanceof Success))
                                            {
                                                throw new MatchError(remoteIdResult);
                                            }
                                            Success remoteIdHere = (Success) remoteIdResult;
                                            int remoteId = BoxesRunTime.unboxToInt(remoteIdHere.value());
                                            // A different user id means the purchase belongs to
                                            // another account.
                                            if (accountId != remoteId)
                                            {
                                                new StringContext(predef.wrapRefArray(new String[] {"obfuscated account id not equal current user id: ",
                                                        ""}))
                                                        .s(predef.genericWrapArray(new Object[] {BoxesRunTime.boxToInteger(remoteId)}));

                                                // Only a free user is logged in to the purchase's
                                                // account; a paid user keeps the current account and
                                                // the transfer is reported as finished.
                                                if (lifecycle.app.getUserManager().isFreeUser())
                                                {
                                                    KeyInfoObserver keyInfoObserver =
                                                        lifecycle.app.getDataStore().store;
                                                    String skipLogging = "skip_logging";
                                                    // A non-empty "skip_logging" value in the data store
                                                    // means the user chose the free plan, so no login is
                                                    // tried and the transfer is reported as finished.
                                                    if (new StringOps(predef.augmentString(
                                                            keyInfoObserver.getOrCreate(skipLogging, "").value())).nonEmpty())
                                                    {
                                                        new StringContext(predef.wrapRefArray(new String[] {"user has decided to continue with free plan"}))
                                                                .s((Seq) Nil$.MODULE$);
                                                        SyncBillingUserFinished data = new SyncBillingUserFinished(false, false, restored);
                                                        UiStateHelper.postTransferSuccess(lifecycle, data);
                                                    }
                                                    else
                                                    {
                                                        // has account id but not the same user
                                                        lifecycle.app.accountManager().loginSsaid(true).onComplete(
                                                            new RecoverPurchaseHandler(lifecycle, accountId, restored),
                                                            lifecycle.executor);
                                                    }
                                                }
                                                else
                                                {
                                                    new StringContext(predef.wrapRefArray(new String[] {"current user ",
                                                            " is not free user, no login needed"}))
                                                            .s(predef.genericWrapArray(new Object[] {email}));
                                                    SyncBillingUserFinished data = new SyncBillingUserFinished(false, false, restored);
                                                    UiStateHelper.postTransferSuccess(lifecycle, data);
                                                }
                                            }
                                            else if (lifecycle.isLastBoundToken(purchase.getPurchaseToken()))
                                            {
                                                SyncBillingUserFinished data = new SyncBillingUserFinished(false, false, restored);
                                                UiStateHelper.postTransferSuccess(lifecycle, data);
                                            }
                                            else
                                            {
                                                // Otherwise the purchase is bound with the period
                                                // decrypted above.
                                                lifecycle.bindPurchase(purchase, restored, purchasedPeriod);
                                            }
                                        }
                                    }
                                    else if (None$.MODULE$.equals(currentEnabledUser))
                                    {
                                        Log.e(
                                                lifecycle.logTag,
                                                new StringContext(predef.wrapRefArray(new String[] {"no enabled user"}))
                                                        .s((Seq) Nil$.MODULE$));
                                        // No enabled user is posted as a localized error with an
                                        // empty argument.
                                        UiStateHelper.postError(lifecycle, new LocalizedError.NoEnabledUserError(""));
                                    }
                                    else
                                    {
                                        throw new MatchError(currentEnabledUser);
                                    }
                                }
                                else if (validate instanceof Failure)
                                {
                                    Failure failure = (Failure) validate;
                                    Throwable t = failure.exception();
                                    Log.e(
                                        lifecycle.logTag,
                                        new StringContext(predef.wrapRefArray(new String[] {"parse account identifiers failed: ",
                                                ""}))
                                                .s(predef.genericWrapArray(new Object[] {t})));
                                    // A decrypt or period lookup failure is logged and posted as
                                    // an error.
                                    UiStateHelper.postError(lifecycle, t);
                                }
                                else
                                {
                                    throw new MatchError(validate);
                                }
                            }
                            else
                            {
                                new StringContext(predef.wrapRefArray(new String[] {"account identifiers are empty"}))
                                        .s((Seq) Nil$.MODULE$);
                                // Without identifiers the purchase is bound through the device
                                // when the user is free or no user is enabled; other user types
                                // take the same bound-token check as above.
                                String userType = lifecycle.app.getUserManager().getUserType();
                                boolean freeUserOrNone = false;
                                String freeUser = "FREE_USER";
                                if (freeUser.equals(userType))
                                {
                                    freeUserOrNone = true;
                                }
                                else
                                {
                                    String noEnabledUser = "NO_ENABLED_USER";
                                    if (noEnabledUser.equals(userType))
                                    {
                                        freeUserOrNone = true;
                                    }
                                }
                                if (freeUserOrNone)
                                {
                                    new StringContext(predef.wrapRefArray(new String[] {"should bind purchase with SSAID"}))
                                            .s((Seq) Nil$.MODULE$);

                                    // The loading state is posted first, so the UI shows progress
                                    // while the request runs.
                                    UiStateHelper.postLoading(lifecycle, null);
                                    AccountManager accountManager = lifecycle.app.accountManager();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    ProfileSync apiInterface = accountManager.getApi();
                                    // The body holds the device's hashed account, a derived
                                    // password and the purchase token.
                                    String aid = container.application.accountCrypto().hashAccount();
                                    String passwd = container.application.accountCrypto().derivePassword();
                                    JSONObject requestContent = new JSONObject();
                                    requestContent.put("aid", aid);
                                    requestContent.put("passwd", passwd);
                                    requestContent.put("purchase_token", purchaseToken);
                                    // The JSON string built above is sent encrypted; if encryption
                                    // yields nothing, the getOrElse fallback is sent instead.
                                    String signature = (String) container.application.accountCrypto().quickEncrypt(
                                            requestContent.toString()).getOrElse(new EmptyStringDefault());
                                    // The request runs asynchronously: its joined data is picked
                                    // on the API's execution context, then BindPurchaseFunction
                                    // runs on the account manager's executor, and
                                    // BindPurchaseHandler gets the outcome on the lifecycle's
                                    // executor, after handleEvent has returned.
                                    apiInterface.send(
                                                ProfileSync.buildRequest(
                                                    0,
                                                    "BIND_PURCHASE_TOKEN_WITH_SSAID",
                                                    "auth/aid_bind_purchase_token_get_joined_download_v2",
                                                    signature,
                                                    ""))
                                            .map(new JoinedDataPicker(), apiInterface.executionContext)
                                            .map(new BindPurchaseFunction(accountManager, purchaseToken), accountManager.executor)
                                            .onComplete(
                                                    new BindPurchaseHandler(lifecycle, purchase, restored),
                                                    lifecycle.executor);
                                }
                                else if (lifecycle.isLastBoundToken(purchase.getPurchaseToken()))
                                {
                                    SyncBillingUserFinished data = new SyncBillingUserFinished(false, false, restored);
                                    UiStateHelper.postTransferSuccess(lifecycle, data);
                                }
                                else
                                {
                                    // Identifiers are missing, so no period is known and the
                                    // purchase is bound with an empty period.
                                    lifecycle.bindPurchase(purchase, restored, "");
                                }
                            }
                        }
                        else
                        {
                            new StringContext(predef.wrapRefArray(new String[] {"no purchases found"}))
                                    .s((Seq) Nil$.MODULE$);
                            SyncBillingUserFinished data = new SyncBillingUserFinished(false, false, restored);
                            // An empty purchase list is still reported as a finished transfer,
                            // with both flags false and the restored flag passed through.
                            UiStateHelper.postTransferSuccess(lifecycle, data);
                        }
                    }
                    else
                    {
                        // This error goes to the screen's view model, not through the billing
                        // lifecycle as the other errors here do.
                        UiStateHelper.postError(viewModel, new LocalizedError.PurchaseError(responseCode, debugMessage));
                    }
                }
                else if (event instanceof SyncBillingUserFinished)
                {
                    SyncBillingUserFinished eventFromActivity = (SyncBillingUserFinished) event;
                    // The three flags are passed to the view model unchanged.
                    thisFragment.getViewModel().onBillingSynced(
                            eventFromActivity.billingSuccess,
                            eventFromActivity.userSynced,
                            eventFromActivity.restored);
                }
                else if (event instanceof SharedViewModel.KeyboardShownEvent)
                {
                    thisFragment.onKeyboardShown();
                }
                else if (event instanceof SharedViewModel.KeyboardHideEvent)
                {
                    thisFragment.onKeyboardHidden();
                }
                else if (event instanceof UiEvent.AppResetComplete)
                {
                    // A finished app reset leads to the home screen with the stored dialog
                    // arguments and a cleared back stack, as the RESTORE_PURCHASE dialog does.
                    Class destination = HomeFragment.class;
                    Bundle args = thisFragment.getDialogArgs();
                    thisFragment.changeScenario(destination, args, true);
                }
            }
            else if (eventData instanceof LoadState.Failure2)
            {
                Throwable error = ((LoadState.Failure2) eventData).exception;
                thisFragment.getLogTag();
                Predef$ predef = Predef$.MODULE$;
                StringContext errorContext = new StringContext(predef.wrapRefArray(new String[] {"[ERROR] ", ": ", ""}));
                Log2.debug(predef, new Object[] {error.getClass().getSimpleName(), error.getMessage()},
                        errorContext, Logger.instance);
                // Only a ServerError with code 302 signs out; any other error goes on to
                // onUiEvent.
                if (error instanceof LocalizedError.ServerError && ((LocalizedError.ServerError) error).code == 302)
                {
                    thisFragment.handleSignOut();
                    signedOut = true;
                }
                else if (error instanceof LocalizedError.PackageUnauthorizedError)
                {
                    // An unauthorized package shows the illegal package dialog instead of a
                    // sign-out, but it is still flagged as signedOut so onUiEvent is skipped.
                    thisFragment.showIllegalPackageDialog();
                    signedOut = true;
                }
            }
            else
            {
                // Loading needs no handling here; any other LoadState subtype throws MatchError.
                if (!(eventData instanceof LoadState.Loading))
                {
                    throw new MatchError(eventData);
                }
                thisFragment.getLogTag();
            }

            if (!signedOut)
            {
                // Errors that led to a sign-out or to the illegal package dialog are not passed
                // on.
                thisFragment.onUiEvent(eventData);
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static void addTrafficQuota(final SplashView thisFragment)
    {
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        MainActivity activity = (MainActivity) ((Fragment) thisFragment).requireActivity();
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[] {"add reward quota for user"})).s((Seq) Nil$.MODULE$);
        AppContainer container = AppContainer.INSTANCE;

        long current = container.application.getDataStore().getQuotaLeft();
        // 500*1024*1024 is worked out in int as 524288000, which fits in an int, and is widened to
        // long when added, so a stored 0 becomes 524288000.
        long newQuota = current + 500*1024*1024;
        // The new total is stored before the running service is told, so it stays even if no
        // service is bound.
        container.application.getDataStore().setQuotaLeft(newQuota);

        NotificationChannelSetup notificationSetup = container.application.notificationChannels();
        NotificationManager notificationManager =
                (NotificationManager) notificationSetup.application.getSystemService("notification");
        // getSystemService can return null, so the cancel of notification 5 is skipped in that
        // case.
        if (notificationManager != null)
        {
            notificationManager.cancel(5);
        }

        // With a bound background service the new quota is also passed to setSpeedLimit; with
        // none, only the stored value changes.
        Option<ShadowsocksService> option = activity.getBackgroundServiceOption();
        if (option instanceof Some)
        {
            ShadowsocksService background = (ShadowsocksService) ((Some) option).x();
            background.setSpeedLimit(newQuota);
        }
        else if (!None$.MODULE$.equals(option))
        {
            throw new MatchError(option);
        }
    }

    public static String getVersionText(SplashView thisFragment)
    {
        MainActivity activity = (MainActivity) ((Fragment) thisFragment).requireActivity();
        String template = activity.getString(R.string.version);

        Predef$ predef = Predef$.MODULE$;
        // The version name and SDK level join as name(level); for example "1.2.3" on SDK 33 gives
        // "1.2.3(33)".
        StringContext versionContext = new StringContext(predef.wrapRefArray(new String[] {"", "(", ")"}));
        Object[] versionArgs = new Object[2];
        versionArgs[0] = AppVersion.versionName(activity);
        versionArgs[1] = BoxesRunTime.boxToInteger(Build.VERSION.SDK_INT);
        // That string fills the format specifier in the version resource; a template without one
        // would drop it, since String.format ignores extra arguments.
        String text = String.format(template, versionContext.s(predef.genericWrapArray(versionArgs)));

        BidiFormatter instance = BidiFormatter.getInstance(Locale.getDefault());
        TextDirectionHeuristicCompat localeFirstDirection = TextDirectionHeuristicsCompat.LOCALE;
        // unicodeWrap adds directional marks where the text's direction differs from the default
        // locale's, so mixed digits and letters display in the right order.
        String formatted = instance.unicodeWrap(text, localeFirstDirection);

        return formatted;
    }

    public static String getQuotaText(final SplashView thisFragment)
    {
        MainActivity activity = (MainActivity) ((Fragment) thisFragment).requireActivity();
        AppContainer container = AppContainer.INSTANCE;
        long traffic;
        // While connected, the figure comes from the bound service; if none is bound, 0 is shown.
        if (container.application.getVpnLifecycle().isConnected())
        {
            Option<ShadowsocksService> option = activity.getBackgroundServiceOption();
            if (option instanceof Some)
            {
                ShadowsocksService background = (ShadowsocksService) ((Some) option).x();
                traffic = background.getTraffic();
            }
            else
            {
                if (!None$.MODULE$.equals(option))
                {
                    throw new MatchError(option);
                }
                traffic = 0L;
            }
        }
        else
        {
            // When not connected, the quota stored in the data store is shown.
            traffic = container.application.getDataStore().getQuotaLeft();
        }

        // The formatting of the byte count is left to the activity.
        return activity.formatQuotaLeft(traffic);
    }

    public static LifecycleOwner getViewLifecycleOwner(SplashView instance)
    {
        try
        {
            // Any exception from the supplier is caught in the Try, so a failure is logged here
            // before it is thrown on.
            Try lifecycleTry = Try$.MODULE$.apply(new ViewLifecycleOwnerSupplier(instance));

            if (!(lifecycleTry instanceof Failure))
            {
                if (!(lifecycleTry instanceof Success))
                {
                    throw new MatchError(lifecycleTry);
                }
                Success attemptSuccess = (Success) lifecycleTry;
                // The supplier's value is returned as the lifecycle owner.
                return (LifecycleOwner) attemptSuccess.value();
            }

            Failure attemptFailed = (Failure) lifecycleTry;
            Throwable t = attemptFailed.exception();
            String tag = instance.getLogTag();
            Predef$ predef = Predef$.MODULE$;
            StringContext failureContext = new StringContext(predef.wrapRefArray(
                    new String[] {"get view lifecycle owner failed: ", ""}));
            // The failure is logged with the screen's own log tag before it is rethrown.
            Log2.error(predef, new Object[] {t}, failureContext, Logger.instance, tag);
            // The original throwable is rethrown unchanged; the catch below lets it pass without a
            // throws clause.
            throw t;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at run time, so the original object is thrown as
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(...) and
        // is never reached.
        throw (T) thrown;
    }
}
