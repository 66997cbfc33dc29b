/*
 * Scans subscription offers and appends each one whose base plan id contains basePlanId to the
 * offers list, which the caller owns. The caller reads offers once it has passed every offer
 * through accept.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;
import com.github.shadowsocks.lifecycle.BillingLifecycle;

import java.io.Serializable;
import java.util.function.Consumer;

import scala.collection.mutable.MutableList;

public
final
class BasePlanOfferFilter implements Consumer, Serializable {

	public final BillingLifecycle lifecycle;
	public final String basePlanId;
	public final MutableList offers;

	@Override
	public final void accept(final Object subscription) {
		final ProductDetails.SubscriptionOfferDetails details = (ProductDetails.SubscriptionOfferDetails) subscription;

		// keep only offers whose base plan id contains the requested one
		if (details.getBasePlanId().contains(this.basePlanId)) {
			// Matching is a substring test, not equality, so a requested id of "m" also keeps an
			// offer whose base plan id is "m-trial". A repeated offer is appended each time it is
			// seen.
			this.offers.$plus$eq(details);
		}
	}

	public BasePlanOfferFilter(final BillingLifecycle lifecycle, final String basePlanId, final MutableList offers) {
		// A null lifecycle makes construction throw NullPointerException. basePlanId is not
		// checked here, and if it is null, String.contains makes accept throw instead.
		if (lifecycle == null) { throw null; }

		this.lifecycle = lifecycle;
		this.basePlanId = basePlanId;
		this.offers = offers;
	}
}
