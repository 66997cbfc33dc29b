/*
 * Unboxes its int argument, ignores it, and starts the combined query: product details first, then
 * a flatMap into PurchasesFlowStep to query purchases. The resulting future holds both results. If
 * the details query fails, the purchases are never queried and the failure passes straight
 * through. Both steps run on the manager's execution context.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.immutable.List;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ProductDetailsFlow
      extends AbstractFunction1<Object, Future<Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
        Tuple2<BillingResult, List<Purchase>>
      >>>
      implements Serializable {
  public final BillingClientManager manager;
  public ProductDetailsFlow(BillingClientManager manager) { this.manager = manager; }

  @Override
  public final Future<Tuple2<
        Tuple2<BillingResult, List<ProductDetails>>,
          Tuple2<BillingResult, List<Purchase>>>>
  apply(final Object unused) {
    BoxesRunTime.unboxToInt(unused);
    return manager.queryProductDetails()
            .flatMap(new PurchasesFlowStep(this),
                     manager.executionContext);
  }
}
