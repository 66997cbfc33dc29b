/*
 * Unboxes its int argument, ignores it, and returns a fresh product details query future. The
 * future is mapped through IdentityTupleMapper on the manager's executor, so its value is
 * unchanged. When the feature check fails, the returned future fails too.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.immutable.List;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ProductDetailsRefresh
extends AbstractFunction1<
            Object,
        Future<Tuple2<BillingResult, List<ProductDetails>>>
      >
      implements Serializable {

    public final BillingClientManager manager;
    public ProductDetailsRefresh(BillingClientManager manager) { this.manager = manager; }

    @Override
    public final Future<Tuple2<BillingResult, List<ProductDetails>>>
    apply(final Object _1) {
        BoxesRunTime.unboxToInt(_1);
        return manager.queryProductDetails()
                .map(new IdentityTupleMapper(), manager.executionContext);
    }
}
