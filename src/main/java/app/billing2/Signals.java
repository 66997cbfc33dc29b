/*
 * Loading the class creates one instance and stores it in instance.
 */
package app.billing2;

public final class Signals {
	public static Signals instance = null;

	static {
		new Signals();
	}

	public Signals() {
		instance = this;
	}
}
