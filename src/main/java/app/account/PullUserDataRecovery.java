/*
 * A Scala partial function that recovers from a failed user-data pull on the shop view model. It
 * accepts only Exception instances: each one is logged as an error tagged with the view model's
 * class name and turned back into a failed future of the same exception, so the failure still
 * propagates after logging. Any other throwable, such as an Error, goes to the fallback the caller
 * supplies.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.ShopViewModel;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Log2;

import scala.Function1;
import scala.Predef$;
import scala.StringContext;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractPartialFunction;

public final class PullUserDataRecovery extends AbstractPartialFunction<Throwable, Future<String>> implements Serializable {
    public final ShopViewModel viewModel;

    public PullUserDataRecovery(final ShopViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final boolean isDefinedAt(Throwable t) {
        // This test must match the one in applyOrElse, because callers may check isDefinedAt
        // before applying.
        return t instanceof Exception;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <A1 extends Throwable, B1> B1 applyOrElse(A1 throwable, Function1<A1, B1> fallback) {
        Object obj;

        if (throwable instanceof Exception) {
            Exception cause = (Exception) throwable;

            final Logger logger = Logger.instance;
            final String className = viewModel.className;
            final Predef$ predef = Predef$.MODULE$;
            final StringContext context = new StringContext(predef.wrapRefArray(new String[]{"pull user data failed: ", ""}));
            Log2.error(predef, new Object[]{cause.getMessage()}, context, logger, className);
            // Nothing replaces the failure here, so no string result is ever produced by this
            // recovery.
            obj = Future$.MODULE$.failed(cause);
        } else {
            obj = fallback.apply(throwable);
        }

        // The cast is unchecked because the caller chooses B1.
        return (B1) obj;
    }
}
