/*
 * Shows the upgrade or renewal screen with three plan buttons, their prices and a
 * manage-subscription link, and drives the payment steps that follow a plan choice. Most lifecycle
 * and dialog work is delegated to FragmentUtils, while this class supplies the views, view models
 * and event handling it works with. Prices start as fixed defaults in bindViews and are
 * overwritten through PlanPriceBinder whenever the billing offers list changes. A plan click calls
 * selectPlan, which is empty here and is overridden by PlanSelectFragment to store upgradeId in
 * the view model. onUiEvent later reads upgradeId to launch the purchase, and it also handles
 * purchase success, payment finish, navigation, failures and loading.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.lifecycle.BillingLifecycle;
import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.PaymentViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.github.shadowsocks.ui.viewmodel.UpgradeViewModel;
import com.yoyovpn.android.R;

import app.core.AppContainer;
import app.account.LoadState;
import app.account.UiStateHelper;
import app.billing.event.BuyBillingProduct;
import app.billing.event.PaymentFinish;
import app.billing.event.PurchaseSuccess;
import app.billing.event.ShowPaymentPage;
import app.billing.event.UiEvent;
import app.billing2.LocalizedError;
import app.billing2.SubscriptionSkus;
import app.lifecycle.PlanPrice;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import billing.BillingClientManager;
import billing.ProductDetailsCallback;
import billing.ProductDetailsRefresh;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.SeqLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;
import scala.runtime.RichInt$;

/**
 * Base class for the plan screen; its own selectPlan does nothing, so the plan buttons have an
 * effect only in subclasses such as PlanSelectFragment.
 */
public class UpgradeFragment extends Fragment implements SplashView {
    public AppCompatTextView titleText;
    public AppCompatImageView closeButton;
    public AppCompatButton plan1Button;
    public AppCompatButton plan2Button;
    public AppCompatButton plan3Button;
    public AppCompatTextView plan1PriceText;
    public AppCompatTextView plan2PriceText;
    public AppCompatTextView plan3PriceText;
    public AppCompatTextView cancelSubText;
    /**
     * Set by getMainViewModel from the fragment-scoped ViewModelProvider. It is also the
     * PaymentViewModel whose paying flag, together with upgradeId, drives the purchase steps in
     * onUiEvent.
     */
    public UpgradeViewModel viewModel;
    public String logTag;
    /**
     * Host dialog, set through setDialogState and cleared to null in clearViews.
     */
    public TitledDialogFragment pageHost;
    /**
     * Held separately from viewModel; setBaseViewModel and getViewModel only store and return this
     * reference.
     */
    public BaseViewModel baseModel;
    public SharedViewModel sharedModel;

    public UpgradeFragment() {
        FragmentUtils.initLogTag(this);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return FragmentUtils.getViewLifecycleOwner(this);
    }
    
    @Override
    public void callSuperOnViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void superOnDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from onDestroyView before the superclass, so the host dialog and these view
     * references are dropped once the view is gone.
     */
    public void clearViews() {
        setDialogState(null);
        closeButton = null;
        plan1Button = null;
        plan2Button = null;
        plan1PriceText = null;
        plan2PriceText = null;
    }

    @Override
    public void dismissLoadingDialog() {
        FragmentUtils.dismissLoadingDialog(this);
    }

    @Override
    public void bindViews(View view) {
        closeButton = (AppCompatImageView) view.findViewById(R.id.close_button);
        plan1Button = (AppCompatButton) view.findViewById(R.id.plan1Upgrade);
        plan2Button = (AppCompatButton) view.findViewById(R.id.plan2Upgrade);
        plan3Button = (AppCompatButton) view.findViewById(R.id.plan3Upgrade);
        titleText = (AppCompatTextView) view.findViewById(R.id.upgradeProTitle);
        plan1PriceText = (AppCompatTextView) view.findViewById(R.id.plan1Price);
        plan2PriceText = (AppCompatTextView) view.findViewById(R.id.plan2Price);
        plan3PriceText = (AppCompatTextView) view.findViewById(R.id.plan3Price);
        cancelSubText = (AppCompatTextView) view.findViewById(R.id.cancelSub);

        // Default prices, shown until the observed billing prices replace them
        SubscriptionSkus skus = SubscriptionSkus.INSTANCE;
        // Each default goes through the same PlanPriceBinder as the observed prices. For example,
        // ("3.32", "USD", monthly id) puts "3.32USD/" followed by the month string into
        // plan1PriceText.
        List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new PlanPrice[]{
                new PlanPrice("3.32", "USD", skus.premiumSubMonthlyId),
                new PlanPrice("19.92", "USD", skus.premiumSubYearlyId),
                new PlanPrice("3.65", "USD", skus.premiumPrepaidMonthlyId)}))
                .foreach(new PlanPriceBinder(this));
    }

    @Override
    public void setDialogState(TitledDialogFragment state) {
        pageHost = state;
    }

    @Override
    public TitledDialogFragment getDialogState() {
        return pageHost;
    }

    @Override
    public void setSharedViewModel(SharedViewModel shared) {
        sharedModel = shared;
    }

    @Override
    public SharedViewModel getSharedViewModel() {
        return sharedModel;
    }

    @Override
    public BaseViewModel getMainViewModel() {
        // A ViewModelProvider scoped to this fragment returns the same instance on every call
        // during the fragment's life, so repeated calls refresh the field without creating a new
        // model.
        viewModel = new ViewModelProvider(this).get(UpgradeViewModel.class);
        return viewModel;
    }

    @Override
    public void setBaseViewModel(BaseViewModel model) {
        baseModel = model;
    }

    @Override
    public BaseViewModel getViewModel() {
        return baseModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentUtils.initViewModel(this,savedInstanceState);
        AppContainer container = AppContainer.INSTANCE;
        // Only ask the store for prices when none are loaded yet
        if (container.application.getBillingLifecycle().offersLiveData.getValue() == null
                || ((SeqLike<PlanPrice, Seq<PlanPrice>>) container.application.getBillingLifecycle().offersLiveData.getValue()).isEmpty()) {
            BillingClientManager manager = container.application.getBillingLifecycle().billingManager;
            // The store connection, the product detail refresh and the completion callback run as
            // chained futures on the billing manager's execution context, and onCreate returns
            // without waiting for them.
            manager.startConnection().flatMap(new ProductDetailsRefresh(manager), manager.executionContext)
                    .onComplete(new ProductDetailsCallback(manager), manager.executionContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_upgrade, container, false);
    }

    @Override
    public void onDestroyView() {
        clearViews();
        this.superOnDestroyView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // VIP users see renewal wording on the title and on all three buttons, and other users see
        // upgrade wording; each view is null-checked before it is set.
        if(AppContainer.INSTANCE.application.getUserManager().isVipUser()) {
            if(titleText != null) titleText.setText(R.string.renewal);
            if(plan1Button != null) plan1Button.setText(R.string.renew);
            if(plan2Button != null) plan2Button.setText(R.string.renew);
            if(plan3Button != null) plan3Button.setText(R.string.renew);

        }else{
            if(titleText != null) titleText.setText(R.string.upgrade_pro);
            if(plan1Button != null) plan1Button.setText(R.string.choose_plan);
            if(plan2Button != null) plan2Button.setText(R.string.choose_plan);
            if(plan3Button != null) plan3Button.setText(R.string.choose_plan);

        }
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        FragmentUtils.observeViewModels(this,view,savedInstanceState);
    }

    @Override
    public void setupListeners() {
        // These views are dereferenced without null checks, so bindViews must have run first.
        closeButton.setOnClickListener(new CloseClickListener());
        plan1Button.setOnClickListener(new MonthlyPlanClickListener());
        plan2Button.setOnClickListener(new YearlyPlanClickListener());
        plan3Button.setOnClickListener(new PrepaidPlanClickListener());
        // This link opens the store's subscription management page; it does not cancel anything in
        // the app.
        cancelSubText.setOnClickListener(new ManageSubscriptionClickListener());
    }

    @Override
    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public <T extends Fragment> void changeScenario(
        Class<T> fragmentClass,
        Bundle args,
        boolean addStack
    ) {
        // The addStack argument is not passed on: FragmentUtils always receives true here, while
        // the ChangeScenario branch of onUiEvent passes false.
        FragmentUtils.changeScenario(this, fragmentClass, args, true);
    }
    
    /**
     * handleSignOut also lands here, so a sign-out shows the forced sign-out dialog.
     */
    public void closeScreen() {
        FragmentUtils.showForceSignOutDialog(this);
    }

    @Override
    public void showDialog(DialogBuilder dialog) {
        FragmentUtils.showDialog(this, dialog);
    }

    @Override
    public void showLoadingDialog(String message) {
        FragmentUtils.showLoadingDialog(this, message);
    }

    @Override
    public void handleSignOut() {
        closeScreen();
    }

    @Override
    public void showIllegalPackageDialog() {
        FragmentUtils.showIllegalPackageDialog(this);
    }

    @Override
    public void onUiEvent(LoadState event) throws JSONException {
        // Success2 carries a UiEvent that is matched by its concrete type; events of other types
        // are ignored.
        if(event instanceof LoadState.Success2) {
            UiEvent state = ((LoadState.Success2) event).value;
            if(state instanceof BuyBillingProduct) {
                final BillingFlowParams params = ((BuyBillingProduct) state).billingParams;
                // requireActivity throws if the fragment is not attached. The cast requires the
                // host to be MainActivity, whose billing lifecycle provides the billing client.
                MainActivity mainActivity = (MainActivity) requireActivity();
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"buy plan"})).s((Seq) Nil$.MODULE$);
                BillingLifecycle billing = mainActivity.billingLifecycle;
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"launch billing flow screen"}))
                        .s((Seq) Nil$.MODULE$);
                BillingClientManager manager = billing.billingManager;
                // The ready check writes an error log, and the billing flow is launched in either
                // case.
                if (!manager.billingClient.isReady()) {
                    Log.e("BillingClientManager", "launchBillingFlow: BillingClient is not ready");
                }
                BillingResult result = manager.billingClient.launchBillingFlow(mainActivity, params);
                int responseCode = result.getResponseCode();
                String debugMessage = result.getDebugMessage();
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"launchBillingFlow: BillingResponse ", " ", ""}))
                        .s(Predef$.MODULE$.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(responseCode),
                        debugMessage}));
            }else if(state instanceof ShowPaymentPage) {
                // The event supplies the user for the purchase; the plan comes from upgradeId,
                // which selectPlan set earlier.
                UserInfo user = ((ShowPaymentPage) state).user;
                UpgradeViewModel model = viewModel;
                // A purchase needs a non-empty upgradeId that is one of the three Android billing
                // SKUs. For example, selecting PLAN_SUB_P1Y in PlanSelectFragment stores the
                // yearly billing SKU, which is then passed to launchPurchase with the user and the
                // shared productId.
                if (new StringOps(Predef$.MODULE$.augmentString(model.upgradeId)).nonEmpty()) {
                    String plan = model.upgradeId;
                    SubscriptionSkus skus = SubscriptionSkus.INSTANCE;
                    if (Objects.equals(skus.androidBillingMonthlySku, plan)
                            || Objects.equals(skus.androidBillingYearlySku, plan)
                            || Objects.equals(skus.androidBillingPrepaidMonthlySku, plan)) {
                        String planId = model.upgradeId;
                        if (new StringOps(Predef$.MODULE$.augmentString(planId)).nonEmpty()) {
                            AppContainer.INSTANCE.application.getBillingLifecycle()
                                    .launchPurchase(user, planId, skus.productId);
                        } else {
                            UiStateHelper.postError(model, new Exception("lack of data"));
                        }
                    } else {
                        // Any other non-empty upgradeId is reported with its value in the error
                        // message.
                        UiStateHelper.postError(model,
                                new Exception(new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"unexpected plan: ", ""}))
                                .s(Predef$.MODULE$.genericWrapArray(new Object[]{model.upgradeId}))));
                    }
                } else {
                    UiStateHelper.postError(model, new Exception("lack of data"));
                }
            }else if(state instanceof PurchaseSuccess) {
                // paying is cleared before PaymentFinish is posted, so a later plan tap can start
                // a new payment.
                PaymentViewModel paymentModel = viewModel;
                paymentModel.paying = false;
                UiStateHelper.postTransferSuccess(paymentModel, new PaymentFinish());
            }else if(state instanceof PaymentFinish) {
                // PaymentFinish closes the loading dialog and passes true to
                // checkUserTypeAndNavigate, whereas the failure branch passes false.
                FragmentUtils.dismissLoadingDialog(this);
                viewModel.checkUserTypeAndNavigate(true);
            }else if(state instanceof UiEvent.ChangeScenario) {
                UiEvent.ChangeScenario cast = ((UiEvent.ChangeScenario) state);
                // Scenario changes that come from events pass false for the back-stack flag.
                FragmentUtils.changeScenario(this, cast.scenarioClass, cast.args, false);
            }
    
        }else if(event instanceof LoadState.Failure2) {
            final Throwable exception = ((LoadState.Failure2) event).exception;
            // The loading dialog is closed for every failure, before deciding whether to show the
            // error.
            FragmentUtils.dismissLoadingDialog(this);
            // A purchase error with code 1 and a setup error outside a payment are not shown
            if(!(
                (exception instanceof LocalizedError.PurchaseError && ((LocalizedError.PurchaseError) exception).code == 1)
                ||
                (exception instanceof LocalizedError.BillingSetupError && !viewModel.paying)
                )){
                FragmentUtils.showError(this, exception);
            }
            // checkUserTypeAndNavigate(false) runs for every failure, including the silent ones,
            // so the payment state is always reset.
            PaymentViewModel paymentModel = viewModel;
            paymentModel.checkUserTypeAndNavigate(false);
            
        }else {
            // Loading shows a loading dialog with an empty message; any LoadState other than
            // Success2, Failure2 and Loading throws MatchError.
            if (!(event instanceof LoadState.Loading)) {
                throw new MatchError(event);
            }
            FragmentUtils.showLoadingDialog(this,"");
        }
    }

    /**
     * The SplashView callbacks below that have empty bodies have no effect on this screen.
     */
    @Override
    public void onStatsUpdated(long txRate, long rxRate, long time) {
    }

    @Override
    public void onSkip() {

    }

    public void onLoadingStart() {
        
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void showDialogFragment(TitledDialogFragment fragment) {
        FragmentUtils.showDialogFragment(this, fragment);
    }

    public void dismissDialog() {

    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public <T extends Fragment> Bundle getDialogArgs() {
        // No arguments are supplied for dialogs.
        return null;
    }

    @Override
    public void onVpnStateChanged(int pageIndex) {

    }

    @Override
    public void onPositiveClick(String key) {
        // Positive dialog buttons are dispatched by dialog key through FragmentUtils; negative
        // clicks do nothing here.
        FragmentUtils.onDialogAction(this, key);
    }

    @Override
    public void onNegativeClick(String key) {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void observeScreenState() {
        // The observer is bound to the view lifecycle owner, so it stops receiving updates once
        // the view is destroyed.
        AppContainer.INSTANCE.application.getBillingLifecycle().offersLiveData
                .observe(FragmentUtils.getViewLifecycleOwner(this), new PriceListObserver());
    }

    /**
     * Registered in observeScreenState; LiveData calls it on the main thread with the current
     * offers list as a Scala List.
     */
    final class PriceListObserver implements Observer, Serializable {
        @Override
        public void onChanged(Object o) {
            List list = (List) o;
            // Each emission rebinds every PlanPrice in the list, replacing the defaults or earlier
            // prices in the matching labels.
            list.foreach(new PlanPriceBinder(UpgradeFragment.this));
        }
    }

    /**
     * Closes the plan screen by processing the back stack entries first and then removing this
     * fragment itself.
     */
    final class CloseClickListener implements View.OnClickListener, Serializable {
        @Override
        public void onClick(View view) {
            final UpgradeFragment fragment = UpgradeFragment.this;
            final MainActivity mainActivity = (MainActivity) fragment.requireActivity();
            if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Runs PopMatchingFragment once for each back stack index from 0 up to the count
                // minus 1; with 2 entries, it runs for indexes 0 and 1.
                RichInt$.MODULE$.until$extension0(
                    Predef$.MODULE$.intWrapper(0),
                    mainActivity.getSupportFragmentManager().getBackStackEntryCount()
                    ).foreach$mVc$sp(new PopMatchingFragment(mainActivity, fragment));
            }
            // The fragment is then removed in its own transaction, whether or not the back stack
            // was empty.
            mainActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Each plan button passes a fixed key. PlanSelectFragment maps PLAN_SUB_P1M, PLAN_SUB_P1Y and
     * PLAN_PREPAID_P1M to the monthly, yearly and prepaid monthly SKUs.
     */
    final class MonthlyPlanClickListener implements View.OnClickListener, Serializable {
        @Override
        public void onClick(View v) {
            selectPlan("PLAN_SUB_P1M");

        }
    }
    
    /**
     * Empty here; subclasses override it to act on the key from the plan buttons.
     */
    public void selectPlan(String plan) {

    }
    
    final class YearlyPlanClickListener implements View.OnClickListener, Serializable {
        @Override
        public void onClick(View v) {
            selectPlan("PLAN_SUB_P1Y");

        }
    }

    final class PrepaidPlanClickListener implements View.OnClickListener, Serializable {
        @Override
        public void onClick(View v) {
            selectPlan("PLAN_PREPAID_P1M");
        }
    }

    final class ManageSubscriptionClickListener implements View.OnClickListener, Serializable {
        @Override
        public void onClick(View v) {
            UpgradeFragment fragment = UpgradeFragment.this;
            // The URL format is filled with a fixed subscription id and this app's package name,
            // and the result is opened with a view intent.
            String url = String.format(SubscriptionSkus.INSTANCE.manageSubscriptionUrlFormat,
                "yoyovpn_premium_sub",
                fragment.requireActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        }
    }

    /**
     * Builds a label like "3.32USD/month" and doubles the size of only the price digits. Example:
     * price "3.32" gives a span over characters 0 to 4. PlanPrice holds the price, currency and
     * base plan id in its name, price and period fields.
     */
    public static SpannableString formatPriceLabel(PlanPrice plan, String unit){
        SpannableString priceText =
            new SpannableString(plan.name+plan.price+"/"+ unit);
        // The span covers only plan.name, so the currency and unit keep their normal size; for
        // "19.92", it spans characters 0 to 5.
        priceText.setSpan(
            new RelativeSizeSpan(2.0f),0,plan.name.length(),0);
        return priceText;
    }
}
