package app.billing2;

/**
 * A holder whose static initializer sets the instance when the class loads.
 */
public final class Timeouts {
	public static Timeouts instance = null;

	static {
		new Timeouts();
	}

	public Timeouts() {
		instance = this;
	}
}
