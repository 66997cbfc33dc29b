/*
 * A screen where the enabled user attaches an e-mail and password to the account. On submit,
 * refresh checks the inputs in order and posts a hint on the first failure; if all pass it posts
 * Loading, encrypts a JSON body, sends an update request for the enabled user and hands the result
 * to UpdatePasswordResultHandler. onUiEvent turns the resulting LoadState values into a loading
 * dialog, an error, a hint snackbar, or a toast followed by a move to UserInfoFragment. Input
 * views are bound in bindViews and released in unbindViews, and the skip button routes by the
 * "SCREEN" argument read in onCreate.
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
import com.github.shadowsocks.ui.viewmodel.BindAccountViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.google.android.material.textfield.TextInputEditText;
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

import app.billing2.Log2;
import app.account.LoadState;
import app.account.UiStateHelper;
import app.account.UpdatePasswordResultHandler;
import app.ads2.AccountManager;
import app.ads2.LoginSuccessFunction;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;
import app.servers.EmptyStringFunction2;
import app.servers.PingProfileExtractor;
import app.servers.ProfileSync;

/**
 * The header, footer, hint and submit-button fields are filled only through the DialogView
 * setters, never by this class's own code, and many DialogView callbacks simply delegate to
 * FragmentUtils or do nothing.
 */
public class BindAccountFragment
	extends Fragment
	implements DialogView
{

	public LinearLayoutCompat rootLayout;
	public LinearLayoutCompat contentLayout;
	public TextView hintView;
	public TextView bindEmailHint;
	public Button submitButton;
	public TextView skipButton;
	public TextInputEditText emailInput;
	public TextInputEditText passwordInput;
	/**
	 * Set through setLogTag; the skip handler passes it as the tag of its warning.
	 */
	public String logTag;
	/**
	 * Origin screen name taken from the "SCREEN" argument. It is empty when the key is missing,
	 * and it stays null when there are no arguments at all; the skip button routes on it.
	 */
	public String screenName;
	public BaseViewModel baseViewModel;
	/**
	 * Assigned only in getMainViewModel, and refresh dereferences it without a check, so
	 * getMainViewModel must have run before the first submit click.
	 */
	public BindAccountViewModel viewModel;
	/**
	 * Dialog state stored by setDialogState, returned by getDialogState and cleared by reset.
	 */
	public TitledDialogFragment bindListener;
	public SharedViewModel sharedViewModel;

	{
		// Instance initializer, so it runs when the fragment object is constructed, before any
		// lifecycle callback.
		FragmentUtils.initLogTag(this);
	}

	@Override
	public final void onPositiveClick(final String x) {
		FragmentUtils.onDialogAction(this, x);
	}

	@Override
	public final void bindViews(final View rootView) {
		// The shared binding runs first; the four fields below belong to this screen only and are
		// set back to null in unbindViews.
		DialogBinder.bind(this, rootView);
		emailInput = rootView.findViewById(R.id.emailInput);
		passwordInput = rootView.findViewById(R.id.passwdInput);
		bindEmailHint = rootView.findViewById(R.id.bind_email_hint);
		skipButton = rootView.findViewById(R.id.skip);
	}

	@Override
	public final void onDialogDismissed() {
	}

	@Override
	public final LifecycleOwner getLifecycleOwner() {
		return FragmentUtils.getViewLifecycleOwner(this);
	}

	@Override
	public final void setVersionName(final TextView x) {
		hintView = x;
	}

	@Override
	public final void showDialogFragment(final TitledDialogFragment x) {
		FragmentUtils.showDialogFragment(this, x);
	}

	@Override
	public final void onNegativeClick(final String x) {
	}

	@Override
	public final void setFooter(final LinearLayoutCompat x) {
		rootLayout = x;
	}

	/**
	 * Makes visible again the bind hint that onKeyboardShown sets to GONE, along with the header
	 * and footer; all three views must already be set, or this throws NullPointerException.
	 */
	@Override
	public final void onKeyboardHidden() {
		getHeader().setVisibility(View.VISIBLE);
		getFooter().setVisibility(View.VISIBLE);
		bindEmailHint.setVisibility(View.VISIBLE);
	}

	@Override
	public final void setLogTag(final String logTag) {
		this.logTag = logTag;
	}

	@Override
	public final void onStatsUpdated(
		final long x,
		final long y,
		final long z
	) {
	}

	@Override
	public final SharedViewModel getSharedViewModel() {
		return sharedViewModel;
	}

	@Override
	public final void dismissLoadingDialog() {
		FragmentUtils.dismissLoadingDialog(this);
	}

	@Override
	public final void setButton(final Button x) {
		submitButton = x;
	}

	/**
	 * Success carrying BindAccountSuccess leaves for UserInfoFragment; a ShowHint success only
	 * clears the loading dialog and shows the hint. Any other LoadState subtype throws MatchError.
	 */
	@Override
	public final void onUiEvent(final LoadState x) {
		// Success2 wraps whatever refresh or the update handler posted through
		// UiStateHelper.postTransferSuccess.
		if (x instanceof final app.account.LoadState.Success2 s2) {
			final var y = s2.value;
			// A success value that is neither BindAccountSuccess nor ShowHint falls through with
			// no action.
			if (y instanceof final BindAccountSuccess z) {
				// The toast is shown before navigating away, so the message comes from this
				// fragment while it is still attached.
				FragmentUtils.showToastMessage(this, z.message);
				FragmentUtils.changeScenario(this, app.ui.UserInfoFragment.class, null, true);
			} else {
				// ShowHint is what refresh posts when a validation check fails.
				if (y instanceof final app.billing.event.UiEvent.ShowHint s3) {
					final var m = s3.hint;
					FragmentUtils.dismissLoadingDialog(this);
					FragmentUtils.showSnackbar(this, m);
				}
			}
		} else {
			if (x instanceof final app.account.LoadState.Failure2 f2) {
				final var e = f2.exception;
				// Closes the loading dialog opened for the request before the exception is shown.
				FragmentUtils.dismissLoadingDialog(this);
				FragmentUtils.showError(this, e);
			} else {
				if (x instanceof final app.account.LoadState.Loading l) {
					// Loading is posted by refresh right before the network request is built.
					FragmentUtils.showLoadingDialog(this, "");
				} else {
					throw new MatchError(x);
				}
			}
		}
	}

	@Override
	public final void showIllegalPackageDialog() {
		FragmentUtils.showIllegalPackageDialog(this);
	}

	@Override
	public final <T extends Fragment> void changeScenario(
		final Class<T> x,
		final Bundle y,
		final boolean z
	) {
		FragmentUtils.changeScenario(this, x, y, true);
	}

	@Override
	public final void callSuperOnViewCreated(
		final View x,
		final Bundle y
	) {
		// Lets helpers reach Fragment.onViewCreated, which this class's own onViewCreated override
		// does not call.
		super.onViewCreated(x, y);
	}

	@Override
	public final void callSuperOnCreate(final Bundle x) {
		// Lets helpers reach Fragment.onCreate, since the onCreate override here does not call
		// super itself.
		super.onCreate(x);
	}

	public final void callSuperDestroyView() {
		// onDestroyView calls this only after unbindViews has dropped the view references.
		super.onDestroyView();
	}

	public final Button getSubmitButton() {
		return submitButton;
	}

	public final void unbindViews() {
		// Drops the references taken in bindViews so the destroyed view hierarchy is not held by
		// the fragment after onDestroyView.
		DialogBinder.unbind(this);
		emailInput = null;
		passwordInput = null;
		bindEmailHint = null;
		skipButton = null;
	}

	public final void onScreenStart() {
	}

	public final void onScreenStop() {
	}

	@Override
	public final <T extends Fragment> Bundle getDialogArgs() {
		return null;
	}

	@Override
	public final void setHeader(final LinearLayoutCompat x) {
		contentLayout = x;
	}

	@Override
	public final BaseViewModel getViewModel() {
		return baseViewModel;
	}

	@Override
	public final void onVpnStateChanged(final int x) {
	}

	@Override
	public final void onKeyboardShown() {
		// Only the bind hint is hidden here directly; onKeyboardHidden makes it visible again.
		DialogBinder.hideLayouts(this);
		bindEmailHint.setVisibility(View.GONE);
	}

	public final String getVersionText() {
		return FragmentUtils.getVersionText(this);
	}

	@Override
	public final void setSharedViewModel(final SharedViewModel x) {
		sharedViewModel = x;
	}

	@Override
	public final BaseViewModel getMainViewModel() {
		// ViewModelProvider returns the same fragment-scoped instance on every call for this
		// fragment, and each call also stores it in viewModel as a side effect.
		return viewModel = new ViewModelProvider(this)
			.get(BindAccountViewModel.class);
	}

	@Override
	public final void reset() {
		// Only the dialog state is cleared; the view model and the inputs are left as they are.
		bindListener = null;
	}

	@Override
	public final void refresh() {
		// Any Throwable, checked ones included (JSONObject.put declares JSONException), is
		// rethrown unchanged through sneakyThrow.
		try {
			// The loading dialog is shown before validation; a hint result dismisses it in
			// onUiEvent.
			FragmentUtils.showLoadingDialog(this, "");
			final var vm = viewModel;
			var email = emailInput.getText().toString();
			var password = passwordInput.getText().toString();
			// The inputs are stored in the view model first; the checks and the request read them
			// back from vm.
			vm.email = email;
			vm.password = password;
			// Only the first failing check posts a hint. For example, an empty e-mail with a
			// 5-character password yields acc_pw_empty, not password_hint.
			if (email.isEmpty() || vm.password.isEmpty()) {
				UiStateHelper.postTransferSuccess(
					vm,
					new UiEvent.ShowHint(
						new MessageText.ResourceText(
							R.string.acc_pw_empty
						)
					)
				);
			} else {
				// Exactly 8 characters passes, while 7 yields password_hint; length counts UTF-16
				// code units.
				if (vm.password.length() < 8) {
					UiStateHelper.postTransferSuccess(
						vm,
						new UiEvent.ShowHint(
							new MessageText.ResourceText(
								R.string.password_hint
							)
						)
					);
				} else {
					// The e-mail format is checked last, so it is only reached once both fields
					// are non-empty and the password is long enough.
					if (!AppVersion.isValidEmail(email)) {
						UiStateHelper.postTransferSuccess(
							vm,
							new UiEvent.ShowHint(
								new MessageText.ResourceText(
									R.string.invalid_email_address
								)
							)
						);
					} else {
						// A Loading state is posted before the request, so onUiEvent shows the
						// loading dialog.
						UiStateHelper.postLoading(vm, null);
						// The update targets whichever user the user manager reports as enabled;
						// the entered e-mail is not compared with that user's current one.
						final var container = AppContainer.INSTANCE;
						final AccountManager accountManager = container.application.accountManager();
						final var newEmail = vm.email;
						final var newPassword = vm.password;
						final Option<UserInfo> enabledUser = container.application.getUserManager().findEnabledUser();
						Future future;
						if (enabledUser instanceof Some) {
							final UserInfo info = (UserInfo) ((Some) enabledUser).x();
							final ProfileSync api = accountManager.getApi();
							LowPriorityImplicits implicits;
							new StringContext((implicits = Predef$.MODULE$)
								.wrapRefArray(new String[]{"updating user ", " email/password..."}))
								.s(implicits.genericWrapArray(new Object[]{info.email()}));
							// The body uses the keys "email" and "passwd". If quickEncrypt yields
							// no value, the fallback from EmptyStringFunction2 is sent as the
							// payload.
							final JSONObject body = new JSONObject();
							body.put("email", newEmail);
							body.put("passwd", newPassword);
							final String payload = (String) container.application.accountCrypto()
								.quickEncrypt(body.toString())
								.getOrElse(new EmptyStringFunction2());
							// The request carries the user's id and cookies. The reply is first
							// mapped by PingProfileExtractor on the API's execution context, then
							// by LoginSuccessFunction on the account manager's executor.
							future = api.send(
									ProfileSync.buildRequest(
										info.id(),
										"UPDATE_EMAIL_PASSWORD",
										"user/update_email_password_new_cookie_get_joined_download_v2",
										payload,
										info.cookies()
									)
								)
								.map(new PingProfileExtractor(), api.executionContext)
								// stored and enabled like a login: the bound e-mail is now the account
								.map(new LoginSuccessFunction(accountManager), accountManager.executor);
						} else {
							// Option has only Some and None, so the MatchError is reached only
							// when findEnabledUser returns null. With no enabled user, the future
							// fails with NoEnabledUserError and still goes to the completion
							// handler.
							if (!None$.MODULE$.equals(enabledUser)) {
								throw new MatchError(enabledUser);
							}
							future = Future$.MODULE$.failed(
								new LocalizedError.NoEnabledUserError("no enabled user")
							);
						}
						// Success and failure both go to UpdatePasswordResultHandler on the view
						// model's execution context; refresh itself returns without waiting.
						future.onComplete(
							new UpdatePasswordResultHandler(vm),
							vm.executionContext
						);
					}
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final TextView getVersionName() {
		return hintView;
	}

	@Override
	public final void setBaseViewModel(final BaseViewModel x) {
		baseViewModel = x;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// If there are no arguments, screenName stays null, and the skip handler then takes its
		// fallback branch.
		FragmentUtils.initViewModel(this, savedInstanceState);
		if (getArguments() != null) {
			var arguments = getArguments();
			screenName = arguments.getString("SCREEN", "");
		}
	}

	@Override
	public final View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState
	) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(
			R.layout.fragment_bind_account,
			container,
			false
		);
	}

	@Override
	public final void onDestroyView() {
		unbindViews();
		callSuperDestroyView();
	}

	@Override
	public final void onViewCreated(
		final View x,
		final Bundle y
	) {
		// super.onViewCreated is reachable only through callSuperOnViewCreated, which this
		// override does not call itself.
		FragmentUtils.observeViewModels(this, x, y);
	}

	public final void onScreenPause() {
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
	public final LinearLayoutCompat getFooter() {
		return contentLayout;
	}

	@Override
	public final void setupListeners() {
		// This needs the submit button set through setButton and the skip view found in bindViews;
		// otherwise it throws NullPointerException.
		getSubmitButton().setOnClickListener(new BindAccountClickListener(this));
		skipButton.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public final void onClick(final View view) {
					// From "SplashScreen" skip goes to HomeFragment, and from UserInfoFragment it
					// goes back there. Any other origin, null included, logs a warning and goes to
					// HomeFragment.
					var sn = screenName;
					if (
						(sn != null && sn.equals("SplashScreen"))
					) {
						FragmentUtils.changeScenario(
							BindAccountFragment.this,
							HomeFragment.class,
							null,
							true
						);
					} else {
						// This comparison uses the class simple name, so renaming UserInfoFragment
						// changes which screens match.
						var cn = UserInfoFragment.class.getSimpleName();
						if (
							(sn != null && sn.equals(cn))
						) {
							FragmentUtils.changeScenario(
								BindAccountFragment.this,
								UserInfoFragment.class,
								null,
								true
							);
						} else {
							var logger = Logger.instance;
							var tag = logTag;
							Predef$ predef;
							StringContext context = new StringContext((predef = Predef$.MODULE$)
								.wrapRefArray(new String[]{"unexpected source screen: ", ""}));
							// The warning carries the unexpected screenName, null included, before
							// falling back to HomeFragment.
							Log2.warn(predef, new Object[]{screenName}, context, logger, tag);
							FragmentUtils.changeScenario(
								BindAccountFragment.this,
								app.ui.HomeFragment.class,
								null,
								true
							);
						}
					}
				}
			}
		);
	}

	@Override
	public final void setDialogState(final TitledDialogFragment x) {
		bindListener = x;
	}

	@Override
	public final void handleSignOut() {
		FragmentUtils.showForceSignOutDialog(this);
	}

	@Override
	public final String getLogTag() {
		return logTag;
	}

	@Override
	public final LinearLayoutCompat getHeader() {
		return rootLayout;
	}

	@Override
	public final TitledDialogFragment getDialogState() {
		return bindListener;
	}

	@Override
	public final void showDialog(final DialogBuilder builder) {
		FragmentUtils.showDialog(this, builder);
	}

	public final void dismissDialog() {
	}

	@Override
	public final void showLoadingDialog(final String message) {
		FragmentUtils.showLoadingDialog(this, message);
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * UiEvent carrying the message to toast after a successful bind; onUiEvent expects it inside a
	 * Success2. Equality compares only message, with two null messages counting as equal, and the
	 * remaining methods follow the Scala case-class conventions for a single element.
	 */
	public static final class BindAccountSuccess
		extends UiEvent
		implements Product, Serializable
	{
		public final MessageText message;

		public BindAccountSuccess(
			final MessageText message) {
			super();
			this.message = message;
			Product$class.$init$(this);
		}

		@Override
		public final boolean canEqual(final Object other) {
			return other instanceof BindAccountSuccess;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this == other)
				return true;
			if (!(other instanceof BindAccountSuccess)) {
				return false;
			}
			final BindAccountSuccess bindaccountsuccess = (BindAccountSuccess) other;
			final MessageText d1 = bindaccountsuccess.message;
			final MessageText d0 = this.message;
			boolean b0 = d0 == null ?
				d1 == null : d0.equals(d1);
			return b0;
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
		public final Object productElement(final int index) {
			// Only index 0 exists, matching productArity of 1; any other index throws with the
			// index as its message.
			if (index != 0) {
				throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
			}
			return message;
		}

		@Override
		public final Iterator<Object> productIterator() {
			return ScalaRunTime$.MODULE$.typedProductIterator(this);
		}

		@Override
		public final String productPrefix() {
			return "BindAccountSuccess";
		}

		@Override
		public final String toString() {
			return ScalaRunTime$.MODULE$._toString(this);
		}

	}

}
