package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Compares one pricing phase against the running minimum and, if lower, records its offer and
 * offer token.
 */
public
final
class LowestPricePhaseCheck extends AbstractFunction1 implements Serializable {

	public final LowestPriceOfferFinder this$0;
	public final ProductDetails.SubscriptionOfferDetails offer$1;

	private void apply(final ProductDetails.PricingPhase phase) {
		// Strict less-than means that on a tie the earlier offer is kept.
		if ((long)phase.getPriceAmountMicros() < (long)this.this$0.lowestPrice.elem) {
			// The micros value is narrowed to int; amounts above Integer.MAX_VALUE (about 2147
			// units) wrap and corrupt the minimum.
			this.this$0.lowestPrice.elem = (int)phase.getPriceAmountMicros();
			this.this$0.bestOffer.elem = this.offer$1;
			this.this$0.bestOfferToken.elem = this.offer$1.getOfferToken();
		}

	}

	public final Object apply(final Object phase) {
		this.apply((ProductDetails.PricingPhase)phase);

		return BoxedUnit.UNIT;
	}

	public LowestPricePhaseCheck(final LowestPriceOfferFinder $outer, final ProductDetails.SubscriptionOfferDetails offer) {
		if ($outer == null) {
			throw null;
		}
		this.this$0 = $outer;
		this.offer$1 = offer;
	}
}
