package app.billing;

import app.billing2.SubscriptionSkus;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public
final
class PurchaseProductFilter extends AbstractFunction1 implements Serializable {

	@Override
	public final Object apply(Object p1) {
		// True only when the purchase lists the product id held by SubscriptionSkus.INSTANCE; a
		// purchase covering several products matches if any one is it.
		return BoxesRunTime.boxToBoolean(((Purchase) p1).getProducts().contains(SubscriptionSkus.INSTANCE.productId));
	}
}
