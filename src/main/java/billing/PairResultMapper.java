/*
 * Joins a product details result, captured at construction, with a later purchases result into one
 * nested pair. PurchasesFlowStep creates it with the details it received and maps the purchases
 * future through it. The final value is therefore (details, purchases) in that order, which is how
 * ProcessTryCallback unpacks it.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;

public final class PairResultMapper
    extends AbstractFunction1<
        Tuple2<BillingResult, List<Purchase>>,
        Tuple2<
                Tuple2<BillingResult, List<ProductDetails>>,
               Tuple2<BillingResult, List<Purchase>>>>
    implements Serializable {

    public final Tuple2<BillingResult, List<ProductDetails>> first;
    public PairResultMapper(Tuple2<BillingResult, List<ProductDetails>> first) { this.first = first; }

    @Override
    public final Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
         Tuple2<BillingResult, List<Purchase>>>
    apply(Tuple2<BillingResult, List<Purchase>> resultListTuple2) {
        return new Tuple2<>(first, resultListTuple2);
    }
}
