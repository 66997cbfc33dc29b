/*
 * Unboxes and ignores its int argument and returns a new purchases query future, mapped through
 * IdentityPurchaseMapper, so callers get the listener's pair unchanged. Each call replaces the
 * manager's purchases promise.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.immutable.List;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PurchasesRefresh
        extends AbstractFunction1<Object,
                Future<Tuple2<BillingResult, List<Purchase>>>>
        implements Serializable {

    public final BillingClientManager manager;
    public PurchasesRefresh(BillingClientManager manager) { this.manager = manager; }

    @Override
    public final Future<Tuple2<BillingResult, List<Purchase>>>
    apply(final Object _1) {
        BoxesRunTime.unboxToInt(_1);
        return manager.queryPurchases()
                .map(new IdentityPurchaseMapper(),
                        manager.executionContext);
    }
}
