/*
 * Loading the class creates one instance and stores it in instance.
 */
package app.billing2;

public final class Tokens {
	public static Tokens instance = null;

	static {
		new Tokens();
	}

	public Tokens() {
		instance = this;
	}
}
