/*
 * Completion handler for a product details future on its own. A success goes to
 * processProductDetails, and a failure, such as the unsupported-feature error from
 * queryProductDetails, goes to emitError. Unlike ProcessTryCallback, it never touches purchases or
 * posts a Success2 event.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.MatchError;
import scala.Tuple2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class ProductDetailsCallback
        extends AbstractFunction1<
                  Try<Tuple2<BillingResult, List<ProductDetails>>>,
                    BoxedUnit>
        implements Serializable {

    public final BillingClientManager manager;
    public ProductDetailsCallback(BillingClientManager m) { this.manager = m; }

    @Override
    public final BoxedUnit apply(final Try<Tuple2<BillingResult,
                                   List<ProductDetails>>> t) {
        if (t instanceof Success) {
            Tuple2<BillingResult, List<ProductDetails>> p =
                    ((Success<Tuple2<BillingResult, List<ProductDetails>>>) t).value();
            manager.processProductDetails(p);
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
