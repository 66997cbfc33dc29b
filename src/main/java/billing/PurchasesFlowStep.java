/*
 * Second step of ProductDetailsFlow: given the finished product details result, it starts the
 * purchases query. It then maps that result through a PairResultMapper holding the details, giving
 * one future of both pairs. It reaches the manager and executor through the flow that created it.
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

public final class PurchasesFlowStep
   extends AbstractFunction1<
         Tuple2<BillingResult, List<ProductDetails>>,
            Future<Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
                   Tuple2<BillingResult, List<Purchase>>>>>
   implements Serializable {
  public final ProductDetailsFlow flow;
  public PurchasesFlowStep(ProductDetailsFlow flow) { this.flow = flow; }

  @Override
  public final Future<Tuple2<Tuple2<BillingResult, List<ProductDetails>>,
   Tuple2<BillingResult, List<Purchase>>>>
  apply(Tuple2<BillingResult, List<ProductDetails>> r) {
    return flow.manager
            .queryPurchases()
            .map(new PairResultMapper(r),
                 flow.manager.executionContext);
  }
}
