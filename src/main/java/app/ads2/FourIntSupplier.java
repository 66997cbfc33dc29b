/*
 * Zero-argument function that always yields 4, boxed through apply or unboxed through the
 * specialized apply$mcI$sp.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class FourIntSupplier extends AbstractFunction0<Object> implements Serializable {
  @Override
  public Object apply() {
    apply$mcI$sp();
    return BoxesRunTime.boxToInteger(4);
  }

  @Override
  public int apply$mcI$sp() {
    return 4;
  }
}
