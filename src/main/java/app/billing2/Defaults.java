/*
 * Loading the class creates one instance and stores it in instance.
 */
package app.billing2;

public final class Defaults {
	public static Defaults instance = null;

	static {
		new Defaults();
	}

	public Defaults() {
		instance = this;
	}
}
