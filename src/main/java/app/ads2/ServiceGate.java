package app.ads2;

import app.core.AppContainer;

/**
 * Decides whether ads may be loaded; paid accounts that have not expired are ad-free.
 */
public final class ServiceGate {
	public static ServiceGate INSTANCE;

	public static boolean adsAllowed() {
		// Read on every call so that a change in account state applies at once.
		return !AppContainer.INSTANCE.application.getUserManager().isPaidActive();
	}

	public ServiceGate () {
		INSTANCE = this;
	}

	static {
		new ServiceGate();
	}
}
