/*
 * Scala thunk that returns boxed false, just as DefaultFalseSupplier does.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class FalseSupplier extends AbstractFunction0<Object> implements Serializable {
	public FalseSupplier () {}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToBoolean(false);
	}
}
