/*
 * Password reset screen: it binds one password input and, in refresh, validates it and sends an
 * encrypted UPDATE_PASSWORD request for the enabled user through ProfileSync. The reply is mapped
 * to user info on the sync context, cached through the account manager's executor, and then handed
 * to ResetPasswordFunction on the view model's execution context. The resulting LoadState values
 * return through onUiEvent, which shows a loading dialog, a snackbar hint, an error, or a toast
 * followed by a switch to UserInfoFragment. Lifecycle and dialog work is delegated to
 * FragmentUtils and DialogBinder. The callSuper methods expose the Fragment base implementations,
 * which onCreate and onViewCreated do not call directly.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.ResetPasswdViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yoyovpn.android.R;

import java.io.Serializable;

import org.json.JSONObject;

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
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

import app.account.LoadState;
import app.account.ResetPasswordFunction;
import app.account.UiStateHelper;
import app.ads2.AccountManager;
import app.ads2.CacheUserInfoFunction;
import app.billing.event.UiEvent;
import app.billing2.LocalizedError;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import app.servers.EmptyStringFallback;
import app.servers.ProfileSync;
import app.servers.UserInfoExtractor2;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ResetPasswdFragment
        extends Fragment implements DialogView
{
	public LinearLayoutCompat contentLayout;
	public LinearLayoutCompat hintLayout;
	// Filled by setButton; setupListeners dereferences it.
	public Button resetButton;
	public String logTag;
	public BaseViewModel baseViewModel;
	// Dialog kept through setDialogState; reset clears it back to null.
	public TitledDialogFragment uiState;
	public TextInputEditText passwdInput;
	public SharedViewModel sharedViewModel;
	// Assigned only in getMainViewModel; refresh reads it, so getMainViewModel must run before any
	// reset request.
	public ResetPasswdViewModel viewModel;
	public TextView infoView;

	public ResetPasswdFragment()
	{
		FragmentUtils.initLogTag(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Unlike the login screen, no fragment arguments are read, because the layout is fixed.
		FragmentUtils.initViewModel(this, savedInstanceState);
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater
			.inflate(R.layout.fragment_reset_passwd, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		FragmentUtils.observeViewModels(this, view, savedInstanceState);
	}

	@Override
    public void onDestroyView()
	{
		// The input reference is released before super.onDestroyView runs.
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

	public Button getResetButton()
	{
		return resetButton;
    }

	@Override
    public void setButton(Button button)
	{
		this.resetButton = button;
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
		DialogBinder.hideLayouts(this);
	}

	@Override
    public void bindViews(View view)
	{
		// DialogBinder binds the shared views first, then the password input is looked up in the
		// same view.
		DialogBinder.bind(this, view);
		//account part
		passwdInput = view.findViewById(R.id.passwdInput);
		TextInputLayout passwdLayout =
			view.findViewById(R.id.passwdInputLayout);
	}

	public void releaseViews()
	{
		// Only the password input is nulled here.
		DialogBinder.unbind(this);
		//account part
		passwdInput = null;
	}

	@Override
	public void setupListeners()
	{
		// Throws NullPointerException if no button was stored through setButton.
		getResetButton().setOnClickListener(
			new BindAccountClickListener(this));
	}

	@Override
	public BaseViewModel getMainViewModel()
	{
		// ViewModelProvider scoped to this fragment returns the same ResetPasswdViewModel across
		// configuration changes; the result is cached in viewModel.
		return viewModel =
		new ViewModelProvider(this).get(ResetPasswdViewModel.class);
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
		// JSONObject.put declares the checked JSONException, so the whole body is wrapped and any
		// Throwable is rethrown unchecked.
		try {
			// The loading dialog is shown before validation, so even a rejected password shows it
			// briefly; the ShowHint branch of onUiEvent dismisses it.
			FragmentUtils.showLoadingDialog(this, "");
			ResetPasswdViewModel model = viewModel;
			// The password is stored on the model first, then tested for emptiness.
			if ((model.password = this.passwdInput.getText().toString()).isEmpty()) {
				UiStateHelper.postTransferSuccess(model, new UiEvent.ShowHint(
					new MessageText.ResourceText(R.string.acc_pw_empty)));
			} else if (model.password.length() < 8) {
				UiStateHelper.postTransferSuccess(model, new UiEvent.ShowHint(
					new MessageText.ResourceText(R.string.password_hint)));
			} else {
				UiStateHelper.postLoading(model, null);
				AppContainer container = AppContainer.INSTANCE;
				AccountManager manager = container.application.accountManager();
				String password = model.password;
				// Only an enabled user can be updated; without one, a failed future is built
				// instead of sending a request.
				Option<UserInfo> option = container.application.getUserManager().findEnabledUser();
				Future future;
				if (option instanceof Some) {
					UserInfo info = (UserInfo) ((Some) option).x();
					ProfileSync sync = manager.getApi();
					// the log line is built but not written
					LowPriorityImplicits implicits;
					new StringContext((implicits = Predef$.MODULE$)
							.wrapRefArray(new String[]{"updating user ", " password..."}))
							.s(implicits.genericWrapArray(new Object[]{info.email()}));
					// The body is the JSON {"passwd": password}, encrypted by quickEncrypt; if no
					// encrypted value is produced, the body comes from EmptyStringFallback.
					JSONObject object = new JSONObject();
					object.put("passwd", password);
					String body = (String) container.application.accountCrypto().quickEncrypt(object.toString())
							.getOrElse(new EmptyStringFallback());
					// The request carries the user's id, cookies and an action name; the reply is
					// turned into user info on the sync context and then cached through the
					// account manager's executor.
					future = sync.send(ProfileSync.buildRequest(info.id(), "UPDATE_PASSWORD",
							"user/update_password_new_cookie_get_user_info_v2", body, info.cookies()))
							.map(new UserInfoExtractor2(), sync.executionContext)
							.map(new CacheUserInfoFunction(manager), manager.executor);
				} else {
					if (!None$.MODULE$.equals(option)) {
						throw new MatchError(option);
					}
					// The missing-user case becomes a failed future, so it reaches
					// ResetPasswordFunction by the same path as a network failure.
					future = Future$.MODULE$.failed(new LocalizedError.NoEnabledUserError("no enabled user"));
				}
				// Both branches finish here, so ResetPasswordFunction sees every outcome on the
				// model's execution context.
				future.onComplete(new ResetPasswordFunction(model), model.executionContext);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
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
	public void onUiEvent(LoadState state)
	{
		// Handles three LoadState kinds; any other kind throws MatchError. Within Success2, only
		// ResetPasswdSuccess and ShowHint are acted on, and other events are ignored.
		if (state instanceof LoadState.Success2) {
			UiEvent event = ((LoadState.Success2) state).value;
			if (event instanceof ResetPasswdSuccess) {
				// On success the message is shown first, then the screen switches to
				// UserInfoFragment.
				FragmentUtils.showToastMessage(this, ((ResetPasswdSuccess) event).error);
				FragmentUtils.changeScenario(this, UserInfoFragment.class, null, true);
			} else if (event instanceof UiEvent.ShowHint) {
				MessageText dialogMessage = ((UiEvent.ShowHint) event).hint;
				// The loading dialog shown at the start of refresh is dismissed before the hint
				// appears.
				FragmentUtils.dismissLoadingDialog(this);
				FragmentUtils.showSnackbar(this, dialogMessage);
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
		// Reverses onKeyboardShown; throws NullPointerException if the header or footer was never
		// stored.
		getHeader().setVisibility(View.VISIBLE);
		getFooter().setVisibility(View.VISIBLE);
	}

	@Override
	public <T extends Fragment> Bundle getDialogArgs()
	{
		// This screen supplies no dialog arguments.
		return null;
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, and at the call site T is inferred as RuntimeException, so no
		// throws clause is needed. The method never returns; its return type only lets callers
		// write throw before the call.
		throw (T) thrown;
	}

	// Scala case-class style event carrying the message shown after a successful reset; equality
	// uses that single field.
	public static final class ResetPasswdSuccess extends UiEvent
		implements Product, Serializable
	{
		public final MessageText error;

		@Override
		public int hashCode()
		{
			// ScalaRunTime._hashCode hashes the product elements, so the hash depends only on
			// error, matching equals.
			return ScalaRunTime$.MODULE$.
				_hashCode(this);
		}
		@Override
		public boolean equals(Object that)
		{
			if (this == that) return true;
			if (!(that instanceof ResetPasswdSuccess)) return false;
			ResetPasswdSuccess other = (ResetPasswdSuccess) that;
			// Two events with null messages compare as equal.
			return error == null ? other.error == null : error.equals(other.error);
		}
		@Override
		public String toString()
		{
			return ScalaRunTime$.MODULE$._toString(this);
		}
		@Override
		public int productArity()
		{
			return 1;
		}
		@Override
		public Object productElement(int index)
		{
			// Index 0 is the only valid element; any other index throws with the index as its
			// message.
			if (index == 0)
			{
				return error;
            }
			throw new IndexOutOfBoundsException(
				BoxesRunTime.boxToInteger(index).toString());
		}
		@Override
		public Iterator<Object> productIterator()
		{
			return ScalaRunTime$.MODULE$.
				typedProductIterator(this);
		}

		@Override
		public boolean canEqual(Object that)
		{
			return (that instanceof ResetPasswdSuccess);
		}
		@Override
		public String productPrefix()
		{
			// ScalaRunTime._toString combines this prefix with the element, giving text such as
			// ResetPasswdSuccess(<message>).
			return "ResetPasswdSuccess";
		}
		public ResetPasswdSuccess(MessageText error1)
		{
			super();
			error = error1;
			// The Product trait initializer runs after the field is assigned.
			Product$class.$init$(this);
		}
	}
}
