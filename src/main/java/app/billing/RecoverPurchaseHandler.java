/*
 * Handles the Try holding server join data and decides whether a purchase can be recovered for the
 * current user. On success it looks up the user id for the returned email. A match with
 * expectedUserId saves and enables the user and posts (false, true), and a different id posts
 * (true, false). A failed lookup, and any failed request other than a ServerError with code 401 or
 * 404, is posted as an error. Those two codes post (true, false). recoverable is copied into every
 * posted result.
 */
package app.billing;

import app.account.UiStateHelper;
import app.billing2.LocalizedError;
import app.billing.event.SyncBillingUserFinished;
import app.servers.JoinedData;

import com.github.shadowsocks.lifecycle.BillingLifecycle;

import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public
final
class RecoverPurchaseHandler extends AbstractFunction1 implements Serializable {

	public final BillingLifecycle lifecycle;
	public final int expectedUserId;
	public final boolean recoverable;

	public RecoverPurchaseHandler(final BillingLifecycle lifecycle, final int expectedUserId, final boolean recoverable) {
		this.lifecycle = lifecycle;
		this.expectedUserId = expectedUserId;
		this.recoverable = recoverable;
	}

	@Override
	public final Object apply(final Object result) {
		if (result instanceof Success) {
			final JoinedData joined = (JoinedData) ((Success) result).value();
			final Try<Object> t = this.lifecycle.app.getUserManager().getUidByEmail(joined.userInfo.email());

			if (t instanceof Success) {
				// The lookup's value is unboxed as an Int. With expectedUserId 7, a lookup of 7
				// takes the recover path and 8 the other one.
				int userId = BoxesRunTime.unboxToInt(((Success<Object>) t).value());

				if (expectedUserId == userId) {
					// the message is formatted but not written anywhere
					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"same device, we can recover purchase"}))
							.s((Seq) Nil$.MODULE$);
					// The user is saved before being enabled, and success is posted only after
					// both.
					lifecycle.app.getUserManager().saveUser(joined.userInfo);
					lifecycle.app.getUserManager().enableUser(joined.userInfo);
					UiStateHelper.postTransferSuccess(this.lifecycle,
							new SyncBillingUserFinished(false, true, this.recoverable));

				} else {

					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"different user bought this purchase, login"}))
							.s((Seq) Nil$.MODULE$);

					UiStateHelper.postTransferSuccess(this.lifecycle,
							new SyncBillingUserFinished(true, false, this.recoverable));

				}
			} else {
				// Reached only if the lookup returns a Try that is neither Success nor Failure.
				if (!(t instanceof Failure)) {
					throw new MatchError(t);
				}

				final Throwable e = ((Failure) t).exception();
				UiStateHelper.postError(this.lifecycle, e);
			}
		} else {
			if (!(result instanceof Failure)) {
				throw new MatchError(result);
			}

			final Throwable e = ((Failure)result).exception();

			if (e instanceof LocalizedError.ServerError) {
				int code = ((LocalizedError.ServerError)e).code;

				// Codes 401 and 404 both lead to the (true, false) result instead of an error. Any
				// other ServerError code is posted as an error.
				if (code == 401 || code == 404) {
					new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user has bound their account or aid not register on server. login"}))
							.s((Seq) Nil$.MODULE$);

					UiStateHelper.postTransferSuccess(this.lifecycle,
							new SyncBillingUserFinished(true, false, recoverable));
				} else {
					UiStateHelper.postError(lifecycle, e);
				}
			} else {
				// Any failure that is not a ServerError goes straight to postError, whatever its
				// type.
				UiStateHelper.postError(this.lifecycle, e);
			}
		}

		return BoxedUnit.UNIT;
	}
}
