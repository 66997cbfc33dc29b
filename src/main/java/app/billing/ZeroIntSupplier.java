/*
 * Zero-argument Scala function returning 0. apply$mcI$sp is the unboxed Int form, so callers that
 * use it get 0 without boxing.
 */
package app.billing;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;

public
final
class ZeroIntSupplier extends scala.runtime.AbstractFunction0 implements Serializable {

    @Override
    public final Object apply() { return BoxesRunTime.boxToInteger(0); }
    @Override
    public final int apply$mcI$sp() { return 0; }
}
