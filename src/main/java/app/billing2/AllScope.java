package app.billing2;

/**
 * A holder created when the class loads, with a scope name fixed to "all".
 */
public final class AllScope {
	public static AllScope instance = null;

	static {
		new AllScope();
	}

	public final String scopeName;

	public AllScope() {
		instance = this;
		// Touching Defaults.instance forces that class to load before scopeName is set.
		Defaults.instance.getClass();
		scopeName = "all";
	}

}
