package util;

import java.io.Closeable;

import scala.Function0;
import scala.Function1;

/**
 * Loan helper: opens a resource, hands it to body and closes it afterwards, also when body throws.
 */
public final class ResourceUtil {
	public static ResourceUtil instance = null;

	static {
		// Sets instance as soon as the class loads.
		new ResourceUtil();
	}

	public ResourceUtil() {
		instance = this;
	}

	public static Object using(Function0 opener, Function1 body) {
		try {
			// If opener throws there is nothing to close, and its exception is passed on as it is.
			Closeable resource = (Closeable) opener.apply();
			try {
				return body.apply(resource);
			} finally {
				// If close throws after body has thrown, close's exception replaces body's.
				resource.close();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
