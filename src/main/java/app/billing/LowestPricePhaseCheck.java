/*
 * Per-phase step of the lowest-price search. It compares one phase's price in micros with the
 * finder's lowestPrice. When the phase is strictly lower, it records that price, this offer and
 * the offer's token in the finder's shared refs.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public
final
class LowestPricePhaseCheck extends AbstractFunction1 implements Serializable {

	public final LowestPriceOfferFinder finder;
	public final ProductDetails.SubscriptionOfferDetails offer;

	private void apply(final ProductDetails.PricingPhase phase) {
		// The strict comparison keeps the earlier offer on ties. With lowestPrice at 5000000, a
		// 4990000 phase wins, and a later phase also at 4990000 does not.
		if ((long)phase.getPriceAmountMicros() < (long)this.finder.lowestPrice.elem) {
			this.finder.lowestPrice.elem = (int)phase.getPriceAmountMicros();
			this.finder.bestOffer.elem = this.offer;
			this.finder.bestOfferToken.elem = this.offer.getOfferToken();
		}

	}

	public final Object apply(final Object phase) {
		this.apply((ProductDetails.PricingPhase)phase);

		return BoxedUnit.UNIT;
	}

	public LowestPricePhaseCheck(final LowestPriceOfferFinder finder, final ProductDetails.SubscriptionOfferDetails offer) {
		// A null finder makes construction throw NullPointerException.
		if (finder == null) {
			throw null;
		}
		this.finder = finder;
		this.offer = offer;
	}
}
