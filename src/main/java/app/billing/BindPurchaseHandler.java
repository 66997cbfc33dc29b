/*
 * Handles the Try produced by binding a purchase token on the server. On failure it logs the
 * exception, then posts either a SyncBillingUserFinished result or the error to the UI. On success
 * it stores the token, saves and enables the returned user, and posts a result with its first two
 * flags reversed. recoverable is copied into every posted result unchanged.
 */
package app.billing;

import app.account.UiStateHelper;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing.event.SyncBillingUserFinished;
import app.servers.JoinedData;
import app.billing2.Log2;

import com.android.billingclient.api.Purchase;
import com.github.shadowsocks.lifecycle.BillingLifecycle;

import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;

public
final
class BindPurchaseHandler extends AbstractFunction1 implements Serializable {

	public final BillingLifecycle lifecycle;
	public final Purchase purchase;
	public final boolean recoverable;

	public BindPurchaseHandler(final BillingLifecycle lifecycle, final Purchase purchase, final boolean recoverable) {
		this.lifecycle = lifecycle;
		this.purchase = purchase;
		this.recoverable = recoverable;
	}

	@Override
	public final Object apply(final Object result) {
		if (result instanceof Failure) {
			final Throwable e = ((Failure)result).exception();
			Log2.error(Predef$.MODULE$, new Object[]{e},
					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"bind purchase token with SSAID failed: ", ""})),
					Logger.instance, this.lifecycle.logTag);

			// A ServerError whose code is 409 is not shown as an error. It posts a result with the
			// first flag true and the second false. Every other failure, of any type, goes to
			// postError.
			if (e instanceof LocalizedError.ServerError && ((LocalizedError.ServerError)e).code == 409) {
				UiStateHelper.postTransferSuccess(this.lifecycle,
						new SyncBillingUserFinished(true, false, this.recoverable));
			} else {
				UiStateHelper.postError(this.lifecycle, e);
			}
		} else {
			if (!(result instanceof Success)) {
				// Try has only Success and Failure, so this is reached only when result is not a
				// Try at all.
				throw new MatchError(result);
			}

			final JoinedData joined = (JoinedData)((Success)result).value();
			Log2.info(Predef$.MODULE$, new Object[]{joined.userInfo.email()},
					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"SSAID ", " bind purchase token success, enable user"})),
					Logger.instance);

			// Order on success: the token is stored under last_bind_purchase_token first, then the
			// user is saved, then enabled. Only after that is the (false, true) result posted.
			this.lifecycle.app.getDataStore().store.saveKeyInfo("last_bind_purchase_token", this.purchase.getPurchaseToken());
			this.lifecycle.app.getUserManager().saveUser(joined.userInfo);
			this.lifecycle.app.getUserManager().enableUser(joined.userInfo);
			UiStateHelper.postTransferSuccess(this.lifecycle,
					new SyncBillingUserFinished(false, true, this.recoverable));
		}

		BoxedUnit unit = BoxedUnit.UNIT;
		return unit;
	}
}
