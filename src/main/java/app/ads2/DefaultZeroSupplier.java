/*
 * Scala thunk returning boxed 0L, the fallback when a stored quota fails to parse.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class DefaultZeroSupplier extends AbstractFunction0<Object> implements Serializable {
	public DefaultZeroSupplier () {}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToLong(0L);
	}
}
