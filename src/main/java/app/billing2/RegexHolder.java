package app.billing2;

import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.util.matching.Regex;

/**
 * Holds the compiled pattern for host names such as "vip1.example.com" (labels of letters, digits
 * and hyphens, ending in a label of letters).
 */
public final class RegexHolder {
	public static RegexHolder instance = null;

	static {
		new RegexHolder();
	}

	public final Regex domainRegex;

	public RegexHolder() {
		instance = this;
		domainRegex = new Regex("([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}", (Seq) Nil$.MODULE$);
	}
}
