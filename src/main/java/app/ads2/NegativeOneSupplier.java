package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0$mcI$sp;
import scala.runtime.BoxesRunTime;

/**
 * Always yields -1, suited as a default for an absent integer.
 */
public final class NegativeOneSupplier extends AbstractFunction0$mcI$sp implements Serializable {
  public final Object apply() {
    return BoxesRunTime.boxToInteger(-1);
  }

  public final int apply$mcI$sp() {
    return -1;
  }
}
