package app.billing2;

/**
 * The kinds of local user UserManager.classifyUser tells apart. Each value is its own name, so
 * callers may compare with the literal, as getRemainingHours does with "PAID_VIP_USER".
 */
public final class UserTypes {
	public static UserTypes instance = null;

	static {
		new UserTypes();
	}

	public UserTypes() {
		// Each method returns its own name as a literal. Renaming a value breaks callers that
		// compare with the literal through equals.
		instance = this;
	}

	public final String FREE_USER() {
		return "FREE_USER";
	}

	public final String UNPAID_HASH_USER() {
		return "UNPAID_HASH_USER";
	}

	public final String PAID_HASH_USER() {
		return "PAID_HASH_USER";
	}

	public final String UNPAID_VIP_USER() {
		return "UNPAID_VIP_USER";
	}

	public final String PAID_VIP_USER() {
		return "PAID_VIP_USER";
	}

	public final String NO_ENABLED_USER() {
		return "NO_ENABLED_USER";
	}
}
