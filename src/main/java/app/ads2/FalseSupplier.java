package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0$mcZ$sp;
import scala.runtime.BoxesRunTime;

/**
 * A zero-argument function that always yields false.
 */
public final class FalseSupplier extends AbstractFunction0$mcZ$sp implements Serializable {
	public FalseSupplier () {}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToBoolean(false);
	}
}
