/*
 * Handles completion of the combined details-then-purchases future. On success it unpacks the
 * nested pair and calls processProductDetails first and then processPurchases with isUIPurchase
 * false. On failure it hands the exception to emitError. A failure in either query, including the
 * unsupported-feature error, reaches this one failure branch, and in that case neither result is
 * processed.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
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

public final class ProcessTryCallback
        extends AbstractFunction1<Try<
                Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
                       Tuple2<BillingResult, List<Purchase>>>>, BoxedUnit>
        implements Serializable {

    public final BillingClientManager manager;
    public ProcessTryCallback(BillingClientManager manager) { this.manager = manager; }

    @Override
    public final BoxedUnit apply(final Try<
            Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
                 Tuple2<BillingResult, List<Purchase>>>> t) {
        if (t instanceof Success) {
            Tuple2<
                    Tuple2<BillingResult, List<ProductDetails>>,
                    Tuple2<BillingResult, List<Purchase>>> p =
                ((Success<Tuple2<
                        Tuple2<BillingResult, List<ProductDetails>>,
                            Tuple2<BillingResult, List<Purchase>>>>) t)
                            .value();
            Tuple2<BillingResult, List<ProductDetails>> productDetailsPair = p._1();
            Tuple2<BillingResult, List<Purchase>> purchasesPair = p._2();
            // Details are processed first, so their productDetailsLiveData posts are made before
            // the purchases event goes to stateLiveData.
            manager.processProductDetails(productDetailsPair);
            manager.processPurchases(purchasesPair, false);
            return BoxedUnit.UNIT;
        }
        else if (t instanceof Failure) {
            Throwable ex = ((Failure<
                        Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
                            Tuple2<BillingResult, List<Purchase>>>>) t)
                                .exception();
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
