package app.billing2;

/**
 * The sixteen hex digits, upper case, indexed by nibble value.
 */
public final class HexDigitTable {
	/**
	 * Indexes run 0 to 15. AesEncryptThunk builds a new table on every call.
	 */
	public final char[] digits = "0123456789ABCDEF".toCharArray();
}
