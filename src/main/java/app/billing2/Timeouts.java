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

	/**
	 * The e-mail of the shared free account, the same one UserInfo.isPaid leaves out.
	 */
	public final String FREE_USER_EMAIL() {
		return "free@service.example";
	}
}
