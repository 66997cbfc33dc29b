package app.billing;

import scala.Enumeration;

/**
 * Scala Enumeration of the VPN service's binding as the UI sees it: connected once the activity
 * is bound to the service, stopped once it is unbound, unknown after the lifecycle is destroyed.
 * Values are numbered in creation order.
 */
public final class ServiceStates extends Enumeration {

	public final Enumeration.Value connected;
	public final Enumeration.Value stopped;
	public final Enumeration.Value unknown;

	public static ServiceStates instance = null;

	static {
		// The static block creates the one instance; the constructor stores it in instance before
		// any value exists.
		new ServiceStates();
	}

	public ServiceStates() {
		ServiceStates.instance = this;
		// Ids follow creation order: connected 0, stopped 1, unknown 2. Reordering these lines
		// renumbers them.
		this.connected = this.Value();
		this.stopped = this.Value();
		this.unknown = this.Value();
	}
}
