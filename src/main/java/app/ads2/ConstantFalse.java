package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0$mcZ$sp;
import scala.runtime.BoxesRunTime;

/**
 * Always yields false, suited as a default for an absent boolean.
 */
public final class ConstantFalse extends AbstractFunction0$mcZ$sp implements Serializable {
  public final Object apply() {
    return BoxesRunTime.boxToBoolean(false);
  }
}
