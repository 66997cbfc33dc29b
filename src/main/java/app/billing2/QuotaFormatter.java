package app.billing2;

import java.text.DecimalFormat;

/**
 * Formats a byte count for display: below 1000 bytes as "n B", otherwise divided by 1024 until it
 * is under 1000, with at most two decimals and the unit, so 1536 gives "1.5 KB" and 524288000
 * gives "500 MB". A negative count stays in bytes.
 */
public final class QuotaFormatter {
	public static QuotaFormatter instance = null;

	static {
		new QuotaFormatter();
	}

	public final String[] units;
	public final DecimalFormat numberFormat;

	public QuotaFormatter() {
		instance = this;
		this.units = new String[]{"KB", "MB", "GB", "TB", "PB", "EB"};
		this.numberFormat = new DecimalFormat("0.##");
	}

	public final String format(long size) {
		double n = size;
		int i = -1;
		// The test is against 1000, not 1024, so 1000 bytes shows as "0.98 KB" rather than "1000
		// B".
		while (n >= 1000) {
			n /= 1024;
			i = i + 1;
		}
		if (i < 0) {
			return new StringBuilder().append(size).append(" B").toString();
		}
		// Long.MAX_VALUE reaches only i = 5, "8 EB", so i never passes the end of units.
		return new StringBuilder().append(this.numberFormat.format(n)).append(' ').append(this.units[i]).toString();
	}
}
