/*
 * Back-press handler for the shop screen. It shows a back message and then refreshes the buyer's
 * account data. With a buyer in the shop view model, it fetches the user data, stores it through
 * LoginStoreFunction, syncs the view model with UserSyncHandler and turns failures into
 * PullUserDataRecovery's fallback. Without a buyer it logs an error and fails with
 * NoEnabledUserError. Either way the outcome goes to PaymentDoneHandler on the view model's
 * execution context.
 */
package app.ui;

import android.util.Log;

import androidx.activity.OnBackPressedCallback;

import com.github.shadowsocks.database.UserInfo;
import com.yoyovpn.android.R;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Some;
import scala.concurrent.Future;
import scala.concurrent.Future$;

import app.account.PaymentDoneHandler;
import app.account.PullUserDataRecovery;
import app.account.UserSyncHandler;
import app.ads2.LoginStoreFunction;
import app.billing2.LocalizedError;
import app.core.AppContainer;

import ui.ShopFragment;

public final class ShopBackCallback extends OnBackPressedCallback {

	public final ViewHost owner;

	public ShopBackCallback(final ViewHost owner) {
		// Enabled from construction and never disabled here, so every back press is handled by
		// this callback instead of the default back navigation.
		super(true);
		this.owner = owner;
	}

	@Override
	public final void handleOnBackPressed() {
		// The owner is cast to ShopFragment, so any other ViewHost throws ClassCastException.
		var self = (ShopFragment) owner;
		var msg = self.getString(R.string.back_to_yoyovpn);
		self.showMessage(msg);
		var vm = self.shopViewModel;
		Option<UserInfo> buyerOption = vm.userInfo;
		Future fut;
		if (buyerOption instanceof Some) {
			var buyer = (UserInfo) ((Some) buyerOption).x();
			var accountManager = AppContainer.INSTANCE.application.accountManager();
			fut = accountManager.getApi()
				.fetchUserData(buyer)
				.map(new LoginStoreFunction(accountManager),
					accountManager.executor)
				.flatMap(new UserSyncHandler(vm),
					vm.executionContext)
				.recoverWith(
					new PullUserDataRecovery(vm),
					vm.executionContext
				);
		} else {
			// Option has only Some and None, so this MatchError is reached only when userInfo is
			// null.
			if (!None$.MODULE$.equals(buyerOption)) {
				throw new MatchError(buyerOption);
			}
			var className = vm.className;
			Log.e(className,
				"buyer not found");
			fut = Future$.MODULE$.failed(
				new LocalizedError.NoEnabledUserError("")
			);
		}
		fut.onComplete(
			new PaymentDoneHandler(vm),
			vm.executionContext
		);
	}

}
