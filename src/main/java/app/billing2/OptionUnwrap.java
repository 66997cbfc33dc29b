/*
 * Unwraps an Option: Some yields its value, None fails with an Exception "no matching results
 * found", and any other value, null included, gives a MatchError. A non-Option argument fails the
 * cast. The checked Exception escapes through rethrow, so the future built by findWithTimeout
 * fails with it.
 */
package app.billing2;

import java.io.Serializable;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Some;
import scala.runtime.AbstractFunction1;

public final class OptionUnwrap extends AbstractFunction1 implements Serializable {
	@Override
	public final Object apply(Object option) {
		try {
			Option opt = (Option) option;
			if (opt instanceof Some) {
				return ((Some) opt).x();
			} else if (None$.MODULE$.equals(opt)) {
				throw new Exception("no matching results found");
			} else {
				throw new MatchError(opt);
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
