/*
 * Zero-argument function that always yields 0, boxed through apply or unboxed through the
 * specialized apply$mcI$sp.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class ZeroIntSupplier extends AbstractFunction0<Object> implements Serializable {
  @Override
  public Object apply() {
    return BoxesRunTime.boxToInteger(0);
  }

  @Override
  public int apply$mcI$sp() {
    return 0;
  }
}
