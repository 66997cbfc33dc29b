/*
 * Holds one shared instance, created by the static initializer, whose lifecycle field stays null
 * until a caller assigns it. Any later construction replaces instance.
 */
package app.billing;

import com.github.shadowsocks.lifecycle.VpnLifecycle;

public final class VpnLifecycleHolder {

	public VpnLifecycle lifecycle;

	public static VpnLifecycleHolder instance = null;

	static {
		new VpnLifecycleHolder();
	}

	public VpnLifecycleHolder() { instance = this; }
}
