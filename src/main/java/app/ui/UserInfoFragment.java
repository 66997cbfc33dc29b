/*
 * Shows the signed-in account screen: email, expiry, traffic figures, remaining quota and app
 * version, with sign-out, account, shop and toolbar actions. Most lifecycle work goes to
 * FragmentUtils through the SplashView callbacks, and this class supplies the views, the view
 * models and the paths back into Fragment's own methods. Each resume posts a fresh UI state and
 * fetches user info. Results arrive as LoadState values in onUiEvent, which fills the views from a
 * ScreenState or shows dialogs, errors, loading and screen changes. View fields are usable only
 * between bindViews and onDestroyView.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.github.shadowsocks.ui.viewmodel.UserViewModel;
import com.yoyovpn.android.R;

import app.account.LoadState;
import app.account.UiStateHelper;
import app.account.UserLoadFunction;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;

import java.io.Serializable;
import java.util.Objects;

import scala.MatchError;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class UserInfoFragment extends Fragment implements SplashView {

    /**
     * Written by setSharedViewModel and read back only by getSharedViewModel.
     */
    public SharedViewModel sharedViewModel;
    /**
     * Set through setBaseViewModel and returned by getViewModel; getMainViewModel supplies the
     * user view model instead.
     */
    public BaseViewModel baseViewModel;
    /**
     * Assigned only in getMainViewModel. The click listeners, onPositiveClick and onResume all
     * read it, so it must be set before any of them runs.
     */
    public UserViewModel userViewModel;

    public String logTag;

    /**
     * Dialog state stored through setDialogState and read through getDialogState. clearViews also
     * resets it to null.
     */
    public TitledDialogFragment screenState;

    /**
     * The logTag field is written only by setLogTag, so getLogTag returns null until that has been
     * called.
     */
    public UserInfoFragment() {
        FragmentUtils.initLogTag(this);
    }

    /**
     * Does not call super.onCreate itself. In this class, Fragment's onCreate is reached only
     * through callSuperOnCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentUtils.initViewModel(this, savedInstanceState);
    }

    /**
     * Immutable eight-field value that onUiEvent writes into the account views. Equality, hashing
     * and the product accessors all cover the same fields in constructor order. onUiEvent shows
     * which view each field fills; for example, emailText goes to the month traffic text.
     */
    public static final class ScreenState extends UiEvent implements Product, Serializable {
        public final MessageText title;
        public final MessageText message;
        public final MessageText positiveLabel;
        /**
         * A color resource id, resolved with Context.getColor in onUiEvent.
         */
        public final int colorRes;
        public final MessageText negativeLabel;
        public final String emailText;
        public final String expireText;
        public final String usedText;

        public ScreenState(MessageText title, MessageText message, MessageText positiveLabel, int colorRes, MessageText negativeLabel, String emailText, String expireText, String usedText) {
            this.title = title;
            this.message = message;
            this.positiveLabel = positiveLabel;
            this.colorRes = colorRes;
            this.negativeLabel = negativeLabel;
            this.emailText = emailText;
            this.expireText = expireText;
            this.usedText = usedText;
            Product$class.$init$(this);
        }

        @Override
        public boolean canEqual(Object o) {
            return o instanceof ScreenState;
        }

        /**
         * Compares all eight fields: object fields match when both are null or equal, and colorRes
         * is compared by value. canEqual is not consulted here.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ScreenState)) {
                return false;
            }
            ScreenState other = (ScreenState) o;
            return Objects.equals(title, other.title)
                    && Objects.equals(message, other.message)
                    && Objects.equals(positiveLabel, other.positiveLabel)
                    && colorRes == other.colorRes
                    && Objects.equals(negativeLabel, other.negativeLabel)
                    && Objects.equals(emailText, other.emailText)
                    && Objects.equals(expireText, other.expireText)
                    && Objects.equals(usedText, other.usedText);
        }

        /**
         * Mixes each field's hash into a fixed seed in constructor order, with colorRes mixed as
         * its raw int, then finalises with the field count 8. Because equals compares the same
         * fields, equal objects get equal hashes.
         */
        @Override
        public int hashCode() {
            return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714,
                    Statics.anyHash(title)), Statics.anyHash(message)), Statics.anyHash(positiveLabel)), colorRes), Statics.anyHash(negativeLabel)),
                    Statics.anyHash(emailText)), Statics.anyHash(expireText)), Statics.anyHash(usedText)), 8);
        }

        /**
         * Must stay in step with the cases in productElement and with the count passed to
         * finalizeHash.
         */
        @Override
        public int productArity() {
            return 8;
        }

        /**
         * Indexes the fields 0 to 7 in constructor order and boxes colorRes at index 3. For
         * example, 5 returns emailText, and 8 throws IndexOutOfBoundsException with the message
         * "8".
         */
        @Override
        public Object productElement(int i) {
            Object element;
            switch (i) {
                case 0:
                    element = title;
                    break;
                case 1:
                    element = message;
                    break;
                case 2:
                    element = positiveLabel;
                    break;
                case 3:
                    element = BoxesRunTime.boxToInteger(colorRes);
                    break;
                case 4:
                    element = negativeLabel;
                    break;
                case 5:
                    element = emailText;
                    break;
                case 6:
                    element = expireText;
                    break;
                case 7:
                    element = usedText;
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return element;
        }

        /**
         * Walks productElement from index 0 up to productArity minus one.
         */
        @Override
        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public String productPrefix() {
            return "ScreenState";
        }

        /**
         * Builds the text from productPrefix followed by the elements, giving the form
         * ScreenState(...).
         */
        @Override
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    public TextView titleEmail;
    public TextView emailText;

    public TextView expireInTitle;
    public TextView expireInText;

    public TextView monthTrafficTitle;
    public TextView monthTrafficText;

    public TextView todayTrafficTitle;
    public TextView todayTrafficText;

    public TextView latestUsedTitle;
    public TextView latestUsedText;

    public Button shopButton;
    public ImageView signOutButton;
    public TextView quotaText;
    public Button updateEmailButton;
    public Toolbar toolbar;

    /**
     * Drops every view reference and the dialog state, because the fragment instance can outlive
     * its layout. Code that touches these fields afterwards sees null until bindViews runs again.
     */
    public final void clearViews() {
        screenState = null;
        titleEmail = null;
        emailText = null;
        expireInTitle = null;
        expireInText = null;
        monthTrafficTitle = null;
        monthTrafficText = null;
        todayTrafficTitle = null;
        todayTrafficText = null;
        latestUsedTitle = null;
        latestUsedText = null;
        quotaText = null;
        shopButton = null;
        signOutButton = null;
        updateEmailButton = null;
        toolbar = null;
    }

    /**
     * FragmentUtils handles every action first. Only the SIGN_OUT tag then shows a loading dialog
     * and calls syncBilling on the user view model.
     */
    @Override
    public void onPositiveClick(String action) {
        FragmentUtils.onDialogAction(this, action);
        if (("SIGN_OUT").equals(action)) {
            FragmentUtils.showLoadingDialog(this, "");
            userViewModel.syncBilling();
        }
    }

    /**
     * Looks up every view and sets the fixed titles and the back icon. setupListeners and
     * onUiEvent dereference these fields, so both depend on this having run. The menu inflated
     * here supplies the item ids that MenuClickListener checks.
     */
    @Override
    public void bindViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.userinfo_menu);
        titleEmail = view.findViewById(R.id.title_email);
        emailText = view.findViewById(R.id.tv_email);
        expireInTitle = view.findViewById(R.id.title_expire_in);
        expireInText = view.findViewById(R.id.tv_expire_in);
        monthTrafficTitle = view.findViewById(R.id.title_month_traffic);
        monthTrafficText = view.findViewById(R.id.tv_month_traffic);
        todayTrafficTitle = (TextView) view.findViewById(R.id.title_today_traffic);
        todayTrafficText = (TextView) view.findViewById(R.id.tv_today_traffic);
        latestUsedTitle = view.findViewById(R.id.title_latest_used);
        latestUsedText = (TextView) view.findViewById(R.id.tv_latest_used);
        shopButton = view.findViewById(R.id.shop);
        signOutButton = view.findViewById(R.id.signout);
        ((TextView) view.findViewById(R.id.versionName)).setText(FragmentUtils.getVersionText(this));
        updateEmailButton = view.findViewById(R.id.update_email);

        quotaText = view.findViewById(R.id.quota);
        titleEmail.setText(getString(R.string.userinfo_email));
        expireInTitle.setText(getString(R.string.userinfo_expirein));
        monthTrafficTitle.setText(getString(R.string.userinfo_monthtraffic));
        todayTrafficTitle.setText(getString(R.string.userinfo_todaytraffic));
        latestUsedTitle.setText(getString(R.string.userinfo_latestused));
        toolbar.setTitle(getString(R.string.account));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    /**
     * Hands the view and the saved state to FragmentUtils.observeViewModels. Fragment's own
     * onViewCreated is reached only through callSuperOnViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentUtils.observeViewModels(this, view, savedInstanceState);
    }

    /**
     * Asks for confirmation; the dialog tag SIGN_OUT is what onPositiveClick matches before
     * signing out.
     */
    final class SignOutClickListener implements View.OnClickListener, Serializable {

        @Override
        public void onClick(View v) {
            // The dialog is posted to the user view model as a ShowDialog event rather than shown
            // here. onUiEvent handles that event by dismissing any loading dialog and then showing
            // the dialog.
            UserViewModel viewModel = userViewModel;
            MessageText.ResourceText title = new MessageText.ResourceText(R.string.signout);
            MessageText.ResourceText message = new MessageText.ResourceText(R.string.signout_confirm);
            DialogBuilder dialog = new DialogBuilder("SIGN_OUT", 0, title, message, null, null, true);
            UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ShowDialog(dialog));
        }

    }

    /**
     * Users with an email go to change its password, the rest to bind one.
     */
    final class AccountClickListener implements View.OnClickListener, Serializable {

        @Override
        public void onClick(View v) {
            // Both branches navigate by posting a ChangeScenario event with no arguments, the same
            // way the shop button does.
            UserViewModel viewModel = userViewModel;
            if (AppContainer.INSTANCE.application.getUserManager().isVipUser()) {
                UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(ResetPasswdFragment.class, null));
            } else {
                UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(BindAccountFragment.class, null));
            }
        }

    }

    final class ShopClickListener implements View.OnClickListener, Serializable {

        @Override
        public void onClick(View v) {
            // the plans (the upgrade screen, in its renewal form for e-mail users) come first; the
            // shop page needs the plan chosen there
            UiStateHelper.postTransferSuccess(userViewModel, new UiEvent.ChangeScenario(PlanSelectFragment.class, null));
        }

    }

    final class MenuClickListener implements Toolbar.OnMenuItemClickListener, Serializable {

        /**
         * Reports every item as handled by returning true, including ids that match neither
         * branch. requireContext throws IllegalStateException if the fragment is not attached.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.menu_item_share) {
                Context context = requireContext();
                AppVersion.share(context);
            } else if (item.getItemId() == R.id.menu_item_wechat) {
                FragmentUtils.showWechatPayDialog(UserInfoFragment.this);
            }

            return true;
        }

    }

    final class NavigationClickListener implements View.OnClickListener, Serializable {

        /**
         * The toolbar back icon returns to HomeFragment with no arguments and with animation off.
         */
        @Override
        public void onClick(View v) {
            FragmentUtils.changeScenario(UserInfoFragment.this, HomeFragment.class, null, false);
        }

    }

    /**
     * Every line dereferences a bound view, so bindViews must run first. Each call installs new
     * listener instances, replacing any previous ones.
     */
    @Override
    public void setupListeners() {
        signOutButton.setOnClickListener(new SignOutClickListener());
        updateEmailButton.setOnClickListener(new AccountClickListener());
        shopButton.setOnClickListener(new ShopClickListener());
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        toolbar.setOnMenuItemClickListener(new MenuClickListener());
    }

    /**
     * Releases the view fields before Fragment's own onDestroyView runs, since the fragment itself
     * can stay alive without a view.
     */
    @Override
    public void onDestroyView() {
        clearViews();
        superOnDestroyView();
    }

    /**
     * Public route to Fragment.onDestroyView, which onDestroyView uses after clearViews.
     */
    public final void superOnDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each resume first posts the state from UserViewModel.createUiState and then starts a user
     * info fetch. The completed future goes to a UserLoadFunction for the same view model and runs
     * on that view model's execution context, so the fetch repeats every time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserViewModel viewModel = userViewModel;
        UiStateHelper.postTransferSuccess(viewModel, UserViewModel.createUiState());
        AppContainer.INSTANCE.application.accountManager().fetchUserInfo()
                .onComplete(new UserLoadFunction(viewModel), viewModel.executionContext);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return FragmentUtils.getViewLifecycleOwner(this);
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    public String getScreenName() {
        throw null;
    }

    @Override
    public void setDialogState(TitledDialogFragment state) {
        this.screenState = state;
    }

    @Override
    public void showDialogFragment(TitledDialogFragment state) {
        FragmentUtils.showDialogFragment(this, state);
    }

    @Override
    public BaseViewModel getViewModel() {
        return baseViewModel;
    }

    /**
     * Creates or reuses the UserViewModel scoped to this fragment and keeps it in userViewModel.
     * ViewModelProvider returns the same instance for repeated calls on the same owner, so calling
     * this again does not replace the model.
     */
    @Override
    public BaseViewModel getMainViewModel() {
        return userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    public TitledDialogFragment getDialogState() {
        return screenState;
    }

    /**
     * Shows only quotaLeft and ignores the byte counts. The host activity must be MainActivity,
     * otherwise the cast throws ClassCastException.
     */
    @Override
    public void onStatsUpdated(long txBytes, long rxBytes, long quotaLeft) {
        quotaText.setText(((MainActivity) requireActivity()).formatQuotaLeft(quotaLeft));
    }

    /**
     * Declining a dialog does nothing on this screen. Only positive clicks get handling, in
     * onPositiveClick.
     */
    @Override
    public void onNegativeClick(String message) {
    }

    @Override
    public void dismissLoadingDialog() {
        FragmentUtils.dismissLoadingDialog(this);
    }

    /**
     * These lifecycle and screen hooks, like the overrides further down, do nothing on this
     * screen.
     */
    public void onLoadingStart() {
    }

    public void onViewsBound() {
    }

    public void onScreenShown() {
    }

    public void onScreenHidden() {
    }

    public void onObserversBound() {
    }

    public void onUserRefreshed() {
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void observeScreenState() {
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void showLoadingDialog(String message) {
        FragmentUtils.showLoadingDialog(this, message);
    }

    /**
     * Shows the forced sign-out dialog directly, unlike the sign-out button, which asks for
     * confirmation first.
     */
    @Override
    public void handleSignOut() {
        FragmentUtils.showForceSignOutDialog(this);
    }

    /**
     * Delegates through retry, which shows the illegal package dialog.
     */
    @Override
    public void showIllegalPackageDialog() {
        retry();
    }

    public final void retry() {
        FragmentUtils.showIllegalPackageDialog(this);
    }

    @Override
    public void onVpnStateChanged(int position) {
    }

    @Override
    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void dismissDialog() {
        // do nothing
    }

    @Override
    public void setSharedViewModel(SharedViewModel sharedViewModel) {
        this.sharedViewModel = sharedViewModel;
    }

    @Override
    public void setBaseViewModel(BaseViewModel baseViewModel) {
        this.baseViewModel = baseViewModel;
    }

    @Override
    public SharedViewModel getSharedViewModel() {
        return sharedViewModel;
    }

    /**
     * Dispatches on the LoadState. Success2 carries a UiEvent, and UiEvent types other than the
     * three handled below are ignored. Failure2 dismisses any loading dialog and then shows the
     * error. Loading shows a loading dialog. Any other state throws MatchError.
     */
    @Override
    public void onUiEvent(LoadState state) {
        if (state instanceof LoadState.Success2) {
            UiEvent event = ((LoadState.Success2) state).value;
            if (event instanceof ScreenState) {
                // The fields fill the views as follows: title goes to the email text, message to
                // the account button label, positiveLabel to the expiry text and colorRes to its
                // color, negativeLabel to the shop button, and emailText, expireText and usedText
                // to the month traffic, today traffic and latest used texts.
                ScreenState info = (ScreenState) event;
                Context context = requireContext();
                emailText.setText(info.title.resolve(context));
                updateEmailButton.setText(info.message.resolve(context));
                expireInText.setText(info.positiveLabel.resolve(context));
                // Context.getColor throws Resources.NotFoundException when colorRes is not a valid
                // color resource id.
                expireInText.setTextColor(context.getColor(info.colorRes));
                shopButton.setText(info.negativeLabel.resolve(context));
                monthTrafficText.setText(info.emailText);
                todayTrafficText.setText(info.expireText);
                latestUsedText.setText(info.usedText);
            } else if (event instanceof UiEvent.ShowDialog) {
                DialogBuilder dialog = ((UiEvent.ShowDialog) event).dialog;
                // Any loading dialog, such as the one onPositiveClick shows for sign-out, is
                // dismissed before the new dialog appears.
                FragmentUtils.dismissLoadingDialog(this);
                FragmentUtils.showDialog(this, dialog);
            } else if (event instanceof UiEvent.ChangeScenario) {
                UiEvent.ChangeScenario scenario = (UiEvent.ChangeScenario) event;
                // Screen changes that arrive through the view model are made with animation off.
                FragmentUtils.changeScenario(this, scenario.scenarioClass, scenario.args, false);
            }
        } else if (state instanceof LoadState.Failure2) {
            Throwable exception = ((LoadState.Failure2) state).exception;
            FragmentUtils.dismissLoadingDialog(this);
            FragmentUtils.showError(this, exception);
        } else {
            // Loading is the only other state accepted here.
            if (!(state instanceof LoadState.Loading)) {
                throw new MatchError(state);
            }
            FragmentUtils.showLoadingDialog(this, "");
        }
    }

    /**
     * This screen supplies no dialog arguments, so the method returns null.
     */
    @Override
    public <T extends Fragment> Bundle getDialogArgs() {
        return null;
    }

    @Override
    public void showDialog(DialogBuilder dialog) {
        FragmentUtils.showDialog(this, dialog);
    }

    @Override
    public <T extends Fragment> void changeScenario(Class<T> clz, Bundle bundle, boolean animate) {
        FragmentUtils.changeScenario(this, clz, bundle, true);
    }

    /**
     * Route to Fragment.onCreate, which this class's onCreate override does not call itself.
     */
    @Override
    public void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Route to Fragment.onViewCreated, which this class's onViewCreated override does not call
     * itself.
     */
    @Override
    public void callSuperOnViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
