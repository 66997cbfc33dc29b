/*
 * Loading the class creates one instance and stores it in instance.
 */
package app.billing2;

public final class Markers {
	public static Markers instance = null;

	static {
		new Markers();
	}

	public Markers() {
		instance = this;
	}
}
