/*
 * Applied to each subscription offer, it adds one PlanPrice per pricing phase to the caller-owned
 * prices buffer. PricingPhaseAppender builds each entry and tags it with the offer's base plan id.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.collection.JavaConverters$;
import scala.collection.TraversableOnce;
import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public
final
class OfferPriceCollector extends AbstractFunction1 implements Serializable {
	public final ListBuffer prices;

    public OfferPriceCollector(final ListBuffer prices) {
        this.prices = prices;
    }

    @Override
    public final Object apply(Object x1) {
        apply((ProductDetails.SubscriptionOfferDetails)x1);

        BoxedUnit unit = BoxedUnit.UNIT;
        return unit;
    }

	private void apply(final ProductDetails.SubscriptionOfferDetails offer) {
		// The id is read once per offer and shared by all its phases. An offer with two phases
		// therefore adds two entries with the same base plan id, in phase-list order.
		String basePlanId = offer.getBasePlanId();

		((TraversableOnce)JavaConverters$.MODULE$.asScalaBufferConverter(
				offer.getPricingPhases().getPricingPhaseList()).asScala()).toList().foreach(new PricingPhaseAppender(this, basePlanId));
	}
}
