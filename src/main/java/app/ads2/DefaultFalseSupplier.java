package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0$mcZ$sp;
import scala.runtime.BoxesRunTime;

/**
 * Fallback used by getOrElse when a stored boolean cannot be parsed.
 */
public final class DefaultFalseSupplier extends AbstractFunction0$mcZ$sp implements Serializable {
	public DefaultFalseSupplier () {}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToBoolean(false);
	}
}
