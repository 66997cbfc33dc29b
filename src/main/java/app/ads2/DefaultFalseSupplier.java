/*
 * Scala thunk returning boxed false, the Try.getOrElse fallback when a stored boolean fails to
 * parse.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class DefaultFalseSupplier extends AbstractFunction0<Object> implements Serializable {
	public DefaultFalseSupplier () {}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToBoolean(false);
	}
}
