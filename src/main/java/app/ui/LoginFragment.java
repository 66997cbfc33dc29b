/*
 * Login screen: it inflates a layout that the fragment arguments may choose, binds email and
 * password inputs, validates them in refresh, and starts an asynchronous login through the account
 * manager's API. Validation results and login progress are posted to the LoginViewModel as
 * LoadState values, which come back through onUiEvent. From there it shows a hint, a loading
 * dialog or an error, or switches to HomeFragment. A continue link skips login by setting a
 * data-store flag and posting a scenario change. Most lifecycle and dialog work is delegated to
 * FragmentUtils and DialogBinder, and onCreate and onViewCreated do not call their super methods
 * directly; callSuperOnCreate and callSuperOnViewCreated expose the Fragment base versions
 * instead.
 */
package app.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.LoginViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.LowPriorityImplicits;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.Some;
import scala.StringContext;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

import app.account.LoadState;
import app.account.LoginResultHandler2;
import app.account.UiStateHelper;
import app.ads2.AccountManager;
import app.ads2.LoginSuccessFunction;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import app.service.ShadowsocksService;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class LoginFragment
        extends Fragment implements DialogView
{
	// Header container stored by setHeader; onKeyboardHidden makes it visible again.
	public LinearLayoutCompat contentLayout;
	// Footer container stored by setFooter; onKeyboardHidden makes it visible again.
	public LinearLayoutCompat hintLayout;
	public TextView continueView;
	public Button loginButton;
	public String logTag;
	public BaseViewModel baseViewModel;
	// Dialog kept through setDialogState; reset clears it back to null.
	public TitledDialogFragment uiState;
	public SharedViewModel sharedViewModel;
	// Assigned only in getMainViewModel, and read by refresh and the continue listener, so
	// getMainViewModel must have run before either of them.
	public LoginViewModel loginViewModel;
	public TextInputEditText emailInput;
	public TextInputEditText passwdInput;
	// Layout inflated by onCreateView; it starts as fragment_login and onCreate may replace it
	// from the "LAYOUT" argument.
	public int layoutId;
	// Version label view stored by setVersionName.
	public TextView infoView;

	public LoginFragment()
	{
		FragmentUtils.initLogTag(this);
		// Sets the default here so onCreateView has a layout even when the fragment has no
		// arguments.
		layoutId = R.layout.fragment_login;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		FragmentUtils.initViewModel(this, savedInstanceState);
		if (getArguments() != null)
		{
			BaseBundle arguments = getArguments();
			// When the bundle has no "LAYOUT" key, getInt returns the default, so the layout stays
			// fragment_login.
			layoutId = arguments.getInt("LAYOUT", R.layout.fragment_login);
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		FragmentUtils.observeViewModels(this, view, savedInstanceState);
	}

	@Override
    public void onDestroyView()
	{
		// View references are released before super.onDestroyView runs.
		releaseViews();
		callSuperOnDestroyView();
    }

	@Override
	public void setLogTag(String logTag)
	{
		this.logTag = logTag;
	}

	@Override
	public String getLogTag()
	{
		return logTag;
	}

	@Override
	public void onPositiveClick(String tag)
	{
        FragmentUtils.onDialogAction(this, tag);
	}

	@Override
    public void setHeader(LinearLayoutCompat container)
	{
		this.contentLayout = container;
    }

	@Override
    public void setFooter(LinearLayoutCompat container)
	{
		this.hintLayout = container;
    }

	@Override
    public LinearLayoutCompat getHeader()
	{
		return contentLayout;
    }

	@Override
    public LinearLayoutCompat getFooter()
	{
		return hintLayout;
    }

	@Override
    public void setVersionName(TextView view)
	{
		this.infoView = view;
    }

	@Override
    public TextView getVersionName()
	{
        return infoView;
    }

	@Override
    public SharedViewModel getSharedViewModel()
	{
		return sharedViewModel;
    }

	// Filled by setButton; setupListeners dereferences it, so the button must be set before
	// listeners are attached.
	public Button getLoginButton()
	{
		return loginButton;
    }

	@Override
    public void setButton(Button button)
	{
		this.loginButton = button;
    }

	@Override
	public BaseViewModel getViewModel()
	{
		return baseViewModel;
    }

	@Override
	public void setBaseViewModel(BaseViewModel viewModel)
	{
		this.baseViewModel = viewModel;
	}

	@Override
    public void setDialogState(TitledDialogFragment dialog)
	{
        this.uiState = dialog;
    }

	@Override
	public TitledDialogFragment getDialogState()
	{
		return uiState;
    }

	@Override
	public void showDialogFragment(TitledDialogFragment dialog)
	{
		FragmentUtils.showDialogFragment(this, dialog);
	}

    public String getVersionText()
	{
		return FragmentUtils.getVersionText(this);
    }

	@Override
    public void callSuperOnCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    }

	@Override
	public void callSuperOnViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	public void callSuperOnDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onKeyboardShown()
	{
		// Hides layouts through DialogBinder; onKeyboardHidden reverses this by making the header
		// and footer visible.
		DialogBinder.hideLayouts(this);
	}

	@Override
    public void bindViews(View view)
	{
		// DialogBinder binds the shared views first, then the account inputs are looked up in the
		// same view.
		DialogBinder.bind(this, view);
		//account part
		emailInput = view.findViewById(R.id.emailInput);
		passwdInput = view.findViewById(R.id.passwdInput);

		continueView = view.findViewById(R.id.continuePlan);
		// The continue link is optional because a layout chosen through "LAYOUT" may not contain
		// continuePlan.
		if (continueView != null)
			continueView.setText(getString(R.string.continue_with_free));
	}

	public void releaseViews()
	{
		// Only the two inputs are nulled here; the other view fields keep their references.
		DialogBinder.unbind(this);
		//account part
		emailInput = null;
		passwdInput = null;
	}

	@Override
	public void setupListeners()
	{
		// Throws NullPointerException if no button was stored through setButton.
		getLoginButton().setOnClickListener(
			new BindAccountClickListener(this));
		if (continueView != null)
		{
			// Lets the user go on without logging in: it writes a skip flag and then asks for the
			// home screen.
			final class ContinueClickListener implements View.OnClickListener, Serializable
			{
				@Override
				public void onClick(View view)
				{
					LoginViewModel model = LoginFragment.this.loginViewModel;
					// The skip flag is written to the data store before the scenario change is
					// posted.
					AppContainer.INSTANCE.application.getDataStore().setSkipLogging(true);
					// Posts a ChangeScenario to HomeFragment with null arguments; onUiEvent turns
					// it into a screen change.
					UiStateHelper.postTransferSuccess(model,
						new UiEvent.ChangeScenario(HomeFragment.class, null));
				}
			}
			continueView.setOnClickListener(new ContinueClickListener());
		}
	}

	@Override
	public BaseViewModel getMainViewModel()
	{
		// ViewModelProvider scoped to this fragment returns the same LoginViewModel across
		// configuration changes; the result is also cached in loginViewModel.
		return loginViewModel =
		new ViewModelProvider(this).get(LoginViewModel.class);
	}

	@Override
	public void setSharedViewModel(SharedViewModel sharedViewModel)
	{
		this.sharedViewModel = sharedViewModel;
	}

	//BindAccountClickListener support
	@Override
	public void refresh()
	{
		// The model fields are written before validation, so even rejected input is kept on the
		// model.
		LoginViewModel model = loginViewModel;
		String email = emailInput.getText().toString();
		String password = passwdInput.getText().toString();
		model.email = email;
		model.password = password;
		// Checks run in a fixed order: empty fields, then password length, then email format, and
		// only then the network call. For example, email "abc" with password "1234567" gets
		// password_hint, because the length check runs before the email check.
		if (!email.isEmpty() && !password.isEmpty()) {
			// A password of 7 characters is rejected; 8 or more passes to the email check.
			if (password.length() < 8) {
				UiStateHelper.postTransferSuccess(model, new UiEvent.ShowHint(
					new MessageText.ResourceText(R.string.password_hint)));
			} else if (AppVersion.isValidEmail(email)) {
				// A loading state is posted before the request starts.
				UiStateHelper.postLoading(model, null);
				AccountManager manager = AppContainer.INSTANCE.application.accountManager();
				// These read back the same values just stored on the model.
				String userEmail = model.email;
				String userPassword = model.password;
				// The login result goes through LoginSuccessFunction on the manager's executor,
				// then to LoginResultHandler2 on the model's executor.
				manager.getApi().login(userEmail, userPassword)
					.map(new LoginSuccessFunction(manager), manager.executor)
					.onComplete(new LoginResultHandler2(model), model.executionContext);
			} else {
				// Both fields are filled and the password is long enough, but isValidEmail
				// rejected the email.
				UiStateHelper.postTransferSuccess(model, new UiEvent.ShowHint(
					new MessageText.ResourceText(R.string.invalid_email_address)));
			}
		} else {
			// Either field being empty gives the same hint.
			UiStateHelper.postTransferSuccess(model, new UiEvent.ShowHint(
				new MessageText.ResourceText(R.string.acc_pw_empty)));
		}
	}

	@Override
	public void reset() 
	{
		this.uiState = null;
	}

	@Override
	public <T extends Fragment> void changeScenario(
		Class<T> clazz, Bundle args, boolean replace
	)
	{
		FragmentUtils.changeScenario(this, clazz, args, true);
	}

	@Override
	public void showIllegalPackageDialog()
	{
		FragmentUtils.showIllegalPackageDialog(this);
	}

	@Override
	public void onUiEvent(LoadState state) throws RemoteException
	{
		// Handles three LoadState kinds; any other kind throws MatchError. A Success2 carries a
		// UiEvent, and only LoginSuccess, ShowHint and ChangeScenario events are acted on; other
		// events are ignored.
		if (state instanceof LoadState.Success2) {
			UiEvent reply = ((LoadState.Success2) state).value;
			if (reply instanceof LoginSuccess)
			{
				LoginSuccess body = (LoginSuccess) reply;
				// Despite its name, error holds the message shown as a toast after a successful
				// login.
				MessageText message = body.error;
				boolean checkQuota = body.checkQuota;
				// requireActivity throws IllegalStateException when the fragment is detached, and
				// the cast throws ClassCastException if the host is not MainActivity.
				MainActivity activity = (MainActivity) requireActivity();
				// the log line is built but not written
				LowPriorityImplicits implicits;
				new StringContext((implicits = Predef$.MODULE$)
						.wrapRefArray(new String[]{"update background should check quota: ", ""}))
						.s(implicits.genericWrapArray(new Object[]{BoxesRunTime.boxToBoolean(checkQuota)}));
				// Some passes checkQuota to the running service and None does nothing; Scala
				// Option has only these two cases, so the MatchError branch is not reached.
				Option<ShadowsocksService> option = activity.getBackgroundServiceOption();
				if (option instanceof Some) {
					((ShadowsocksService) ((Some) option).x()).setEnabled(checkQuota);
				} else if (!None$.MODULE$.equals(option)) {
					throw new MatchError(option);
				}
				FragmentUtils.showToastMessage(this, message);
				// The toast is shown before switching to HomeFragment.
				FragmentUtils.changeScenario(this, HomeFragment.class, null, true);
			} else if (reply instanceof UiEvent.ShowHint) {
				MessageText dialogMessage = ((UiEvent.ShowHint) reply).hint;
				// The loading dialog is dismissed before the snackbar shows the hint.
				FragmentUtils.dismissLoadingDialog(this);
				FragmentUtils.showSnackbar(this, dialogMessage);
			} else if (reply instanceof UiEvent.ChangeScenario) {
				UiEvent.ChangeScenario body = (UiEvent.ChangeScenario) reply;
				// The event's class and arguments are forwarded, so the continue link lands here
				// with HomeFragment and null arguments.
				FragmentUtils.changeScenario(this, body.scenarioClass, body.args, true);
			}
        } else if (state instanceof LoadState.Failure2) {
			Throwable exception = ((LoadState.Failure2) state).exception;
			// On failure the loading dialog is dismissed before the error is shown.
			FragmentUtils.dismissLoadingDialog(this);
			FragmentUtils.showError(this, exception);
        } else {
			if (!(state instanceof LoadState.Loading)) {
				throw new MatchError(state);
			}
			// A Loading state shows a loading dialog with an empty message.
			FragmentUtils.showLoadingDialog(this, "");
        }
	}

	@Override
	public void showDialog(DialogBuilder builder)
	{
		FragmentUtils.showDialog(this, builder);
	}
	@Override
	public void showLoadingDialog(String message)
	{
		FragmentUtils.showLoadingDialog(this, message);
	}
	@Override
	public void dismissLoadingDialog()
	{
		FragmentUtils.dismissLoadingDialog(this);
	}

	// This and the following empty callbacks have no behaviour on this screen.
	public void dismissDialog()
	{
	}
	@Override
	public void onStatsUpdated(long count, long progress, long now)
	{
	}
	public void onShow()
	{
	}
	public void onPreload()
	{
	}
	public void onHide()
	{
	}
	public void onLoadingStarted()
	{
	}
	public void onLoadingFinished()
	{
	}
	@Override
	public void onNegativeClick(String tag)
	{
	}
	@Override
	public void onVpnStateChanged(int state)
	{
	}
	@Override
	public void onLoaded()
	{
	}
	@Override
	public void onSkip()
	{
	}
	@Override
	public void observeScreenState()
	{
	}
	@Override
	public void onDialogDismissed()
	{
	}
	@Override
	public void handleSignOut()
	{
		// Delegates the forced sign-out dialog to FragmentUtils.
		FragmentUtils.showForceSignOutDialog(this);
	}

	@Override
	public LifecycleOwner getLifecycleOwner()
	{
		return FragmentUtils.getViewLifecycleOwner(this);
	}

    @Override
    public void onKeyboardHidden() 
	{
		// Throws NullPointerException if the header or footer was never stored through setHeader
		// or setFooter.
		getHeader().setVisibility(View.VISIBLE);
		getFooter().setVisibility(View.VISIBLE);
	}

	@Override
	public <T extends Fragment> Bundle getDialogArgs()
	{
		// This screen supplies no dialog arguments.
		return null;
	}

	// Scala case-class style event carrying a toast message and a quota flag; equality and hashing
	// use both fields.
	public static final class LoginSuccess extends UiEvent
		implements Product, Serializable
	{
		public final MessageText error;
		public final boolean checkQuota;

		@Override
		public int hashCode()
		{
			// Mixes a fixed seed with the hash of error and 1231 or 1237 for the flag (the same
			// values as Boolean.hashCode), then finalizes with the field count 2.
			return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714,
				Statics.anyHash(error)), checkQuota ? 1231 : 1237), 2);
		}
		@Override
		public boolean equals(Object that)
		{
			if (this == that) return true;
			if (!(that instanceof LoginSuccess)) return false;
			LoginSuccess other = (LoginSuccess) that;
			// The null-safe comparison of error treats two null messages as equal.
			return (error == null ? other.error == null : error.equals(other.error)) &&
				checkQuota == other.checkQuota;
		}
		@Override
		public String toString()
		{
			return ScalaRunTime$.MODULE$._toString(this);
		}
		@Override
		public int productArity()
		{
			// The arity matches productElement, which accepts only indices 0 and 1.
			return 2;
		}
		@Override
		public Object productElement(int index)
		{
			switch (index) {
			case 0:
				return error;
			case 1:
				return BoxesRunTime.boxToBoolean(checkQuota);

			default:
				// Any other index, such as 2 or -1, throws with the index as its message.
				throw new IndexOutOfBoundsException(
						BoxesRunTime.boxToInteger(index).toString()
				);
			}
		}
		@Override
		public Iterator<Object> productIterator()
		{
			// The iterator yields productElement(0) up to productElement(productArity - 1).
			return ScalaRunTime$.MODULE$.
				typedProductIterator(this);
		}

		@Override
		public boolean canEqual(Object that)
		{
			return (that instanceof LoginSuccess);
		}
		@Override
		public String productPrefix()
		{
			// ScalaRunTime._toString combines this prefix with the elements, giving text such as
			// LoginSuccess(<message>,true).
			return "LoginSuccess";
		}

		public LoginSuccess(MessageText error1, boolean checkQuota)
		{
			super();
			error = error1;
			this.checkQuota = checkQuota;
			// The Product trait initializer runs after both fields are assigned.
			Product$class.$init$(this);
		}
	}
}
