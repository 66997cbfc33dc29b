/*
 * Holds one shared instance, created by the static initializer, whose lifecycle field stays null
 * until a caller assigns it.
 */
package app.billing;

import com.github.shadowsocks.lifecycle.BillingLifecycle;

public final class BillingLifecycleHolder {

	public BillingLifecycle lifecycle;

	public static BillingLifecycleHolder instance = null;

	static {
		new BillingLifecycleHolder();
	}

	/**
	 * Each construction overwrites instance, so building another holder replaces the shared one.
	 */
	public BillingLifecycleHolder() { instance = this; }
}
