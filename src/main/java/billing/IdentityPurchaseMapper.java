/*
 * Returns the purchases query result unchanged. PurchasesRefresh maps its future through it, so
 * the refreshed future carries the same pair that the listener produced.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;

public final class IdentityPurchaseMapper
    extends AbstractFunction1<
        Tuple2<BillingResult, List<Purchase>>,
        Tuple2<BillingResult, List<Purchase>>>
    implements Serializable {
    @Override
    public final Tuple2<BillingResult, List<Purchase>>
    apply(final Tuple2<BillingResult, List<Purchase>> r) {
        return r;
    }
}
