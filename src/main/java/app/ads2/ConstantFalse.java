/*
 * Zero-argument function that always yields a boxed false.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class ConstantFalse extends AbstractFunction0<Object> implements Serializable {
  public final Object apply() {
    return BoxesRunTime.boxToBoolean(false);
  }
}
