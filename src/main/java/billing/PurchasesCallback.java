/*
 * Completion handler for a purchases query future on its own. A success goes to processPurchases
 * with isUIPurchase false, and a failure goes to emitError. It updates purchases and stateLiveData
 * but never productDetailsLiveData.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.MatchError;
import scala.Tuple2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class PurchasesCallback
                extends AbstractFunction1<
                  Try<Tuple2<BillingResult, List<Purchase>>>,
                    BoxedUnit>
                implements Serializable {

    public final BillingClientManager manager;
    public PurchasesCallback(BillingClientManager m) { this.manager = m; }

    @Override
    public final BoxedUnit apply(final Try<Tuple2<BillingResult, List<Purchase>>> t) {
        if (t instanceof Success) {
            Tuple2<BillingResult, List<Purchase>> p =
                    ((Success<Tuple2<BillingResult, List<Purchase>>>) t).value();
            manager.processPurchases(p, false);
            return BoxedUnit.UNIT;
        }
        else if (t instanceof Failure) {
            Throwable ex = ((Failure<?>) t).exception();
            manager.emitError(ex);
            return BoxedUnit.UNIT;
        }
        else {
            // Try has only Success and Failure as subclasses, so this branch only keeps the match
            // complete.
            throw new MatchError(t);
        }
    }
}
