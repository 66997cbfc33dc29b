/*
 * Zero-argument Scala function that returns the empty string on every call.
 */
package app.billing;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public
final
class BlankStringSupplier extends AbstractFunction0 implements Serializable {

	@Override
	public final Object apply() { return ""; }
}
