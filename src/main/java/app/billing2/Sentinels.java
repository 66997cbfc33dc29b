/*
 * Loading the class creates one instance and stores it in instance.
 */
package app.billing2;

public final class Sentinels {
	public static Sentinels instance = null;

	static {
		new Sentinels();
	}

	public Sentinels() {
		instance = this;
	}
}
