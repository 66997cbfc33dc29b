/*
 * Returns the product details query result unchanged. ProductDetailsRefresh maps its future
 * through it, so callers get exactly the pair that onProductDetailsResponse produced.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;

public final class IdentityTupleMapper
    extends AbstractFunction1<
        Tuple2<BillingResult, List<ProductDetails>>,
        Tuple2<BillingResult, List<ProductDetails>>>
    implements Serializable {
    @Override
    public final Tuple2<BillingResult, List<ProductDetails>>
    apply(final Tuple2<BillingResult, List<ProductDetails>> r) {
        return r;
    }
}
