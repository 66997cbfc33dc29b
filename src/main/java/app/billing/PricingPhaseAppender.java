/*
 * Turns one pricing phase into a PlanPrice holding the price as a two-decimal string, the currency
 * code and the base plan id of the owning offer. The PlanPrice is appended to the collector's
 * prices buffer. Instances are created per offer by OfferPriceCollector.
 */
package app.billing;

import app.lifecycle.PlanPrice;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;

public
final
class PricingPhaseAppender extends AbstractFunction1 implements Serializable {

	public final OfferPriceCollector collector;
	public final String basePlanId;

	private Object apply(final ProductDetails.PricingPhase pricingPhase) {
		final long priceAmountMicros = (long)pricingPhase.getPriceAmountMicros();
		// Micros are divided by one million and formatted with two decimals, so 4990000 becomes
		// "4.99" and 1234567 becomes "1.23". The format follows the default locale, so the decimal
		// separator may be a comma.
		final String planPrice = (new StringOps(Predef$.MODULE$.augmentString("%.2f"))).format(
				Predef$.MODULE$.genericWrapArray(new Object[] {(double)priceAmountMicros / (double)1000000.0F}));
		final String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();

		PlanPrice price = new PlanPrice(planPrice, priceCurrencyCode, this.basePlanId);
		// Returns the buffer after the append.
		return this.collector.prices.$plus$eq(price);
	}

	public final Object apply(final Object pricingPhase) {
		return this.apply((ProductDetails.PricingPhase)pricingPhase);
	}

	public PricingPhaseAppender(final OfferPriceCollector collector, final String basePlanId) {
		this.basePlanId = basePlanId;

		// The base plan id is assigned before the null check, but a null collector still fails
		// construction.
		if (collector == null) {
			throw null;
		}
		this.collector = collector;
	}
}
