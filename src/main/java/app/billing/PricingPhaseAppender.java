package app.billing;

import app.lifecycle.PlanPrice;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;

/**
 * Turns a pricing phase into a PlanPrice with a two-decimal amount, its currency code and the base
 * plan id.
 */
public
final
class PricingPhaseAppender extends AbstractFunction1 implements Serializable {

	public final OfferPriceCollector this$0;
	public final String basePlanId$1;

	private Object apply(final ProductDetails.PricingPhase pricingPhase) {
		// Prices come in micros: 4990000 / 1,000,000 formats as "4.99". The %.2f format follows
		// the default locale, so the decimal separator may be a comma.
		final long priceAmountMicros = (long)pricingPhase.getPriceAmountMicros();
		final String planPrice = (new StringOps(Predef$.MODULE$.augmentString("%.2f"))).format(
				Predef$.MODULE$.genericWrapArray(new Object[] {(double)priceAmountMicros / (double)1000000.0F}));
		final String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();

		PlanPrice price = new PlanPrice(planPrice, priceCurrencyCode, this.basePlanId$1);
		return this.this$0.prices.$plus$eq(price);
	}

	public final Object apply(final Object pricingPhase) {
		return this.apply((ProductDetails.PricingPhase)pricingPhase);
	}

	public PricingPhaseAppender(final OfferPriceCollector $outer, final String basePlanId) {
		this.basePlanId$1 = basePlanId;

		// The base plan id is assigned before the null check, but a null outer still fails
		// construction.
		if ($outer == null) {
			throw null;
		}
		this.this$0 = $outer;
	}
}
