package app.billing;

import com.github.shadowsocks.lifecycle.BillingLifecycle;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Maps a product id to the (id, period) pair of the purchase's obfuscated profile; profileKey is
 * that profile, decrypted before parsing.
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
		return this.lifecycle.app.accountCrypto().quickDecrypt(this.profileKey).map(new BillingPeriodParser((String)productId));
	}
}
