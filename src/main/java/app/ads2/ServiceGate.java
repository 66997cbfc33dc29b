package app.ads2;

import app.core.AppContainer;

/**
 * Decides whether ads may be loaded; ad-free accounts are blocked.
 */
public final class ServiceGate {
	public static ServiceGate INSTANCE;

	public static boolean isAllowed() {
		// Read on every call so that a change in account state applies at once.
		return !AppContainer.instance.app.getAccountState().isAdFree();
	}

	public ServiceGate () {
		INSTANCE = this;
	}

	static {
		new ServiceGate();
	}
}
