/*
 * Applied to each subscription offer, and with LowestPricePhaseCheck it finds the cheapest pricing
 * phase across all offers. The running result lives in three caller-owned refs. The same finder
 * must see every offer before the caller reads bestOffer, bestOfferToken and lowestPrice, and the
 * search starts from whatever value the caller put in lowestPrice.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.collection.IterableLike;
import scala.collection.JavaConverters$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.IntRef;
import scala.runtime.ObjectRef;

public
final
class LowestPriceOfferFinder extends AbstractFunction1 implements Serializable {
	public final ObjectRef bestOfferToken;

	public final ObjectRef bestOffer;
	public final IntRef lowestPrice;

	public LowestPriceOfferFinder(final ObjectRef bestOfferToken, final ObjectRef bestOffer, final IntRef lowestPrice) {
		this.bestOfferToken = bestOfferToken;
		this.bestOffer = bestOffer;
		this.lowestPrice = lowestPrice;
	}

	@Override
	public final Object apply(Object v1) {
		apply((ProductDetails.SubscriptionOfferDetails)v1);

		BoxedUnit bool = BoxedUnit.UNIT;

		return bool;
	}

	/**
	 * Each pricing phase of the offer is checked on its own, so an offer is ranked by its cheapest
	 * phase rather than by any single one.
	 */
	private void apply(final ProductDetails.SubscriptionOfferDetails offer) {
		((IterableLike)JavaConverters$.MODULE$.asScalaBufferConverter(
				offer.getPricingPhases().getPricingPhaseList()).asScala()).foreach(new LowestPricePhaseCheck(this, offer));
	}
}
