/*
 * Zero-argument function yielding -1, offered both boxed and as a primitive int.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class NegativeOneSupplier extends AbstractFunction0<Object> implements Serializable {
  public final Object apply() {
    return BoxesRunTime.boxToInteger(-1);
  }

  public final int apply$mcI$sp() {
    return -1;
  }
}
