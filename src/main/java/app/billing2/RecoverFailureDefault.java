/*
 * A partial function defined for every input, so toTry's recover turns every failure into a
 * Failure; defaultFunc is never called.
 */
package app.billing2;

import java.io.Serializable;

import scala.Function1;
import scala.runtime.AbstractPartialFunction;
import scala.util.Failure;

public final class RecoverFailureDefault extends AbstractPartialFunction implements Serializable {
	@Override
	public final boolean isDefinedAt(Object e) {
		return true;
	}

	@Override
	public final Object applyOrElse(Object e, Function1 defaultFunc) {
		return new Failure((Throwable) e);
	}
}
