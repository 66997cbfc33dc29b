package app.billing;

import com.github.shadowsocks.lifecycle.BillingLifecycle;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Maps a product id to its stored profile's (id, period) pair; profileKey picks which profile is
 * read.
 */
public
final
class BillingPeriodFetcher extends AbstractFunction1 implements Serializable {

	public final BillingLifecycle lifecycle;

	public final String profileKey;

	public BillingPeriodFetcher(final BillingLifecycle lifecycle, final String profileKey) {
		this.lifecycle = lifecycle;
		this.profileKey = profileKey;
	}

	@Override
	public final Object apply(final Object productId) {
		// Each product id is parsed only once the profile lookup yields a value, so an absent
		// profile produces no parse and no error.
		return this.lifecycle.app.getProfileManager().getProfile(this.profileKey).map(new BillingPeriodParser((String)productId));
	}
}
