/*
 * Hosts a payment shop page inside a WebView. onCreate reads the chosen plan from the fragment
 * arguments, setupListeners stores it as the ShopViewModel's shopId and starts payment, and
 * onUiEvent reacts to each LoadState the view model posts. A ShowPaymentPage event copies the
 * user's cookies into the CookieManager, builds a form body from the email and plan, and hands it
 * back to the view model as a LoadShop event, which onUiEvent then turns into a POST.
 * PaymentFinish and ChangeScenario end the flow, and most of the ViewHost callbacks hand off to
 * FragmentUtils with this fragment as the host.
 */
package ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.github.shadowsocks.ui.viewmodel.ShopViewModel;
import com.yoyovpn.android.R;

import app.ads2.ApiUrls;
import app.account.LoadState;
import app.account.UiStateHelper;
import app.billing.event.PaymentFinish;
import app.billing.event.ShowPaymentPage;
import app.billing.event.UiEvent;
import app.billing2.CookieSetter;
import app.billing2.Logger;
import app.billing2.SetCookieFunction;
import app.billing2.SubscriptionSkus;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import app.billing2.Log2;
import app.ui.FragmentUtils;
import app.ui.ShopBackCallback;
import app.ui.ShopWebViewClient;
import app.ui.ViewHost;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

import scala.MatchError;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public class ShopFragment extends Fragment implements ViewHost {
    /**
     * The view references below are set by bindViews and set back to null by clearViews, so they
     * can only be used while the fragment's view exists.
     */
    public WebView webView = null;
    public SharedViewModel sharedViewModel;
    public BaseViewModel baseViewModel;
    public ShopViewModel shopViewModel;
    public TextView progressView = null;
    public Group contentGroup = null;
    public TextView versionView = null;
    public TextView quotaView = null;
    /**
     * Holds the current dialog for getDialogState and setDialogState; clearViews drops it along
     * with the views.
     */
    public TitledDialogFragment callback;
    /**
     * The plan id read from the "PLAN" argument in onCreate and copied into the view model's
     * shopId by setupListeners.
     */
    public String plan;
    /**
     * Returned by getLogTag; setLogTag is the only method here that writes it.
     */
    public String logTag;

    public ShopFragment() {
        FragmentUtils.initLogTag(this);
    }

    @Override
    public final void bindViews(final View view) {
        progressView = view.findViewById(R.id.progress);
        contentGroup = view.findViewById(R.id.group);
        versionView = view.findViewById(R.id.versionName);
        final ConstraintLayout container = view.findViewById(R.id.webContainer);
        webView = view.findViewById(R.id.webView);
        quotaView = view.findViewById(R.id.quota);
        versionView.setText(FragmentUtils.getVersionText(this));
        quotaView.setText("");
        // resumeTimers acts on all WebViews in the process, so timers that were paused anywhere
        // start again here.
        webView.resumeTimers();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // MIXED_CONTENT_NEVER_ALLOW stops an HTTPS page from loading resources over plain HTTP.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ShopWebViewClient(this));
    }

    public final void callSuperOnDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from onDestroyView before the superclass call, so no destroyed view or dialog is
     * still referenced afterwards.
     */
    public final void clearViews() {
        setDialogState(null);
        webView = null;
        progressView = null;
        contentGroup = null;
        versionView = null;
        quotaView = null;
    }

    /**
     * handleSignOut also routes here, so signing out and going back both show the forced sign-out
     * dialog.
     */
    public final void goBack() {
        FragmentUtils.showForceSignOutDialog(this);
    }

    /**
     * Shows the message group and hides the WebView. progressView carries the text, so it serves
     * both the loading progress and the closing message. It needs bindViews to have run first.
     */
    public final void showMessage(final String message) {
        contentGroup.setVisibility(View.VISIBLE);
        progressView.setText(message);
        webView.setVisibility(View.GONE);
    }

    public final void onAttach() {

    }

    @Override
    public final void setupListeners() {
        final ShopViewModel viewModel = shopViewModel;
        final String plan = this.plan;
        final Predef$ predef = Predef$.MODULE$;
        final StringContext context = new StringContext(predef.wrapRefArray(new String[]{"prepare to buy plan: ", ""}));
        Log2.info(predef, new Object[]{plan}, context, Logger.instance);
        viewModel.shopId = plan;
        viewModel.startPayment(false);
    }

    @Override
    public final <T extends Fragment> Bundle getDialogArgs() {
        return null;
    }

    @Override
    public final BaseViewModel getViewModel() {
        return baseViewModel;
    }

    @Override
    public final void onPositiveClick(final String action) {
        FragmentUtils.onDialogAction(this, action);
        if ("ERROR_MESSAGE".equals(action)) {
            shopViewModel.checkUserTypeAndNavigate(true);
        }
    }

    @Override
    public final void onVpnStateChanged(final int position) {

    }

    public final void onRefresh() {

    }

    public final String getScreenTag() {
        throw null;
    }

    @Override
    public final void setSharedViewModel(final SharedViewModel viewModel) {
        sharedViewModel = viewModel;
    }

    @Override
    public final BaseViewModel getMainViewModel() {
        // ViewModelProvider scoped to this fragment returns the same ShopViewModel on every call.
        // Caching it in shopViewModel is what lets setupListeners and onUiEvent reach it, so this
        // must run before them.
        shopViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        return shopViewModel;
    }

    @Override
    public final void setBaseViewModel(final BaseViewModel viewModel) {
        baseViewModel = viewModel;
    }

    @Override
    public final SharedViewModel getSharedViewModel() {
        return sharedViewModel;
    }

    @Override
    public final void showDialogFragment(final TitledDialogFragment dialog) {
        FragmentUtils.showDialogFragment(this, dialog);
    }

    public final void onIdle() {

    }

    @Override
    public final void dismissLoadingDialog() {
        FragmentUtils.dismissLoadingDialog(this);
    }

    @Override
    public final void onUiEvent(final LoadState state) throws UnsupportedEncodingException {
        if (state instanceof LoadState.Success2) {
            final UiEvent event = ((LoadState.Success2) state).value;
            if (event instanceof LoadShop) {
                final LoadShop loadShop = (LoadShop) event;
                // postUrl sends data as the body of a POST. The bytes come from String.getBytes,
                // which uses the platform default charset (UTF-8 on Android).
                webView.postUrl(loadShop.url, loadShop.data);
            } else if (event instanceof ShowWebView) {
                // Reverses showMessage: the message group is hidden and the page is shown.
                contentGroup.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else if (event instanceof ShowPaymentPage) {
                final UserInfo user = ((ShowPaymentPage) event).user;
                final ApiUrls urls = ApiUrls.instance;
                final String cookieUrl = urls.baseUrl;
                final String cookies = user.cookies();
                // Replace the web view's cookies with the ones of the signed-in user
                final CookieManager cookieManager = CookieManager.getInstance();
                // flush first writes pending cookies to storage, then both remove calls clear
                // persistent and session cookies. The null callbacks mean nothing waits for the
                // removal to finish.
                cookieManager.flush();
                cookieManager.removeAllCookies(null);
                cookieManager.removeSessionCookies(null);
                // Lets this WebView send and accept cookies for hosts other than the page's own.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                // parseCookies splits the user's cookie string, and each result goes to a
                // SetCookieFunction built with baseUrl and this CookieManager.
                CookieSetter.parseCookies(cookies).foreach(new SetCookieFunction(cookieUrl, cookieManager));
                final ShopViewModel viewModel = shopViewModel;
                final Predef$ predef = Predef$.MODULE$;
                // An empty shopId counts the same as one not yet set: nothing is built and the
                // view model is told the load failed, so setupListeners must set shopId before a
                // ShowPaymentPage event arrives.
                if (new StringOps(predef.augmentString(viewModel.shopId)).nonEmpty()) {
                    final SubscriptionSkus skus = SubscriptionSkus.INSTANCE;
                    final String shopId = viewModel.shopId;
                    final int planSet;
                    // The set number comes from which SKU matches: both monthly plans give 2 and
                    // both yearly plans give 4; a shopId that matches none falls back to 2.
                    if (Objects.equals(skus.creditCardMonthlySku, shopId)) {
                        planSet = 2;
                    } else if (Objects.equals(skus.creditCardYearlySku, shopId)) {
                        planSet = 4;
                    } else if (Objects.equals(skus.alipayMonthlySku, shopId)) {
                        planSet = 2;
                    } else if (Objects.equals(skus.alipayYearlySku, shopId)) {
                        planSet = 4;
                    } else {
                        planSet = 2;
                    }
                    final String language;
                    // Any zh locale gives zh-Tw, whatever its region; every other language gives
                    // en.
                    if ("zh".equals(Locale.getDefault().getLanguage())) {
                        language = "zh-Tw";
                    } else {
                        language = "en";
                    }
                    // These two flags choose both the URL and the body. A shopId that matches
                    // neither is posted to the same URL as the primary plans, with an empty body.
                    final boolean primaryPlan = Objects.equals(skus.creditCardMonthlySku, shopId)
                            || Objects.equals(skus.creditCardYearlySku, shopId);
                    final boolean secondaryPlan = Objects.equals(skus.alipayMonthlySku, shopId)
                            || Objects.equals(skus.alipayYearlySku, shopId);
                    final String url;
                    if (primaryPlan) {
                        url = urls.newebpayUrl;
                    } else if (secondaryPlan) {
                        url = urls.esunpayUrl;
                    } else {
                        url = urls.newebpayUrl;
                    }
                    final String email = URLEncoder.encode(user.email(), "UTF-8");
                    // Only the primary shop takes the language parameter
                    final String data;
                    if (primaryPlan) {
                        // For example, creditCardYearlySku with a zh locale gives
                        // "email=a%40c.d&set=4&lang=zh-Tw", while alipayMonthlySku gives
                        // "email=a%40c.d&set=2".
                        data = "email=" + email + "&set=" + planSet + "&lang=" + language;
                    } else if (secondaryPlan) {
                        data = "email=" + email + "&set=" + planSet;
                    } else {
                        data = "";
                    }
                    new StringContext(predef.wrapRefArray(new String[]{"load shop ", ", data: ", ""}))
                            .s(predef.genericWrapArray(new Object[]{url, data}));
                    // Nothing is loaded here. The request goes to the view model as a success
                    // carrying a LoadShop event, the type that the first branch above turns into a
                    // POST.
                    UiStateHelper.postTransferSuccess(viewModel, new LoadShop(url, data.getBytes()));
                } else {
                    // The view model's className serves as the log tag.
                    Log.e(viewModel.className, "data is not ready");
                    UiStateHelper.postError(viewModel, new Exception("lack of data"));
                }
            } else if (event instanceof PaymentFinish) {
                // Loading stops before the message is shown, so the shop page does not keep
                // loading behind it.
                webView.stopLoading();
                showMessage(getString(R.string.back_to_yoyovpn));
                shopViewModel.checkUserTypeAndNavigate(true);
            } else if (event instanceof UiEvent.ChangeScenario) {
                final UiEvent.ChangeScenario dstEvent = (UiEvent.ChangeScenario) event;
                // shouldClear is passed as true, just as in changeScenario below.
                FragmentUtils.changeScenario(this, dstEvent.scenarioClass, dstEvent.args, true);
            }
        } else if (state instanceof LoadState.Failure2) {
            FragmentUtils.showError(this, ((LoadState.Failure2) state).exception);
        } else {
            if (!(state instanceof LoadState.Loading)) {
                // Reached only by a LoadState that is none of Success2, Failure2 or Loading.
                throw new MatchError(state);
            }
            // requireContext throws if the fragment is no longer attached, so a Loading state must
            // not arrive after detach.
            showMessage(((LoadState.Loading) state).progress.resolve(requireContext()));
        }
    }

    @Override
    public final void showIllegalPackageDialog() {
        FragmentUtils.showIllegalPackageDialog(this);
    }

    @Override
    public final void onStatsUpdated(final long total, final long current, final long progress) {

    }

    @Override
    public final String getLogTag() {
        return logTag;
    }

    @Override
    public final void setLogTag(final String logTag) {
        this.logTag = logTag;
    }

    @Override
    public final TitledDialogFragment getDialogState() {
        return callback;
    }

    @Override
    public final void setDialogState(final TitledDialogFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void handleSignOut() {
        goBack();
    }

    @Override
    public final void onNegativeClick(final String message) {

    }

    @Override
    public final void showDialog(final DialogBuilder dialog) {
        FragmentUtils.showDialog(this, dialog);
    }

    public final void dismissDialog() {

    }

    public final void onRetry() {

    }

    public final void onCancel() {

    }

    public final void onConfirm() {

    }

    @Override
    public final void onLoaded() {

    }

    @Override
    public final void onSkip() {

    }

    @Override
    public final void observeScreenState() {

    }

    @Override
    public final void onKeyboardShown() {

    }

    @Override
    public final void onKeyboardHidden() {

    }

    @Override
    public final void onDialogDismissed() {

    }

    @Override
    public final void showLoadingDialog(final String url) {
        FragmentUtils.showLoadingDialog(this, url);
    }

    @Override
    public final <T extends Fragment> void changeScenario(final Class<T> cls, final Bundle args, final boolean shouldClear) {
        // Hands off to FragmentUtils.changeScenario, always passing true as shouldClear.
        FragmentUtils.changeScenario(this, cls, args, true);
    }

    @Override
    public final void callSuperOnViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void callSuperOnCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // FragmentUtils.observeViewModels receives the view and saved state before the back
        // callback is registered.
        FragmentUtils.observeViewModels(this, view, savedInstanceState);
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"add back pressed callback"})).s((Seq) Nil$.MODULE$);
        // Using this fragment as the LifecycleOwner means back presses reach ShopBackCallback only
        // while the fragment is at least started, and the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new ShopBackCallback(this));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // FragmentUtils.initViewModel runs before the arguments are read.
        FragmentUtils.initViewModel(this, savedInstanceState);
        if (getArguments() != null) {
            // Without arguments plan stays null, and setupListeners then stores null as shopId; a missing
            // "PLAN" key gives "" instead.
            plan = getArguments().getString("PLAN", "");
        }
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container is attached by the
        // FragmentManager, not here.
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Views are cleared before the superclass call, following the same order as clearViews
        // expects.
        clearViews();
        callSuperOnDestroyView();
    }

    @Override
    public final LifecycleOwner getLifecycleOwner() {
        // Returns the view lifecycle owner from FragmentUtils, which is tied to the view rather
        // than to the fragment.
        return FragmentUtils.getViewLifecycleOwner(this);
    }

    /**
     * UiEvent holding the POST target and body. It is written in the form of a Scala case class,
     * so hashCode, toString and productIterator all work through ScalaRunTime over productArity
     * and productElement.
     */
    public static final class LoadShop extends UiEvent implements Product, Serializable {
        public final String url;
        public final byte[] data;

        public LoadShop(final String url, final byte[] data) {
            this.url = url;
            this.data = data;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(final Object other) {
            return other instanceof LoadShop;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this != other) {
                if (!(other instanceof LoadShop)) {
                    return false;
                }
                final LoadShop that = (LoadShop) other;
                if (!(Objects.equals(url, that.url) && data == that.data)) {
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
        public final Object productElement(final int index) {
            // Index 0 is url and index 1 is data; any other index throws, with the index as the
            // message.
            if (index == 0) {
                return url;
            }
            if (index == 1) {
                return data;
            }
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "LoadShop";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * An event without fields, used as a signal to reveal the WebView. equals is true for any two
     * instances.
     */
    public static final class ShowWebView extends UiEvent implements Product, Serializable {

        public ShowWebView() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(final Object other) {
            return other instanceof ShowWebView;
        }

        @Override
        public final boolean equals(final Object other) {
            return other instanceof ShowWebView;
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
        public final Object productElement(final int index) {
            // It has no elements, so every index throws.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ShowWebView";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }
}
