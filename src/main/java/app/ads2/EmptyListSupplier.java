/*
 * Zero-argument Scala function that yields an empty immutable List on every call.
 */
package app.ads2;

import java.io.Serializable;

import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction0;

public final class EmptyListSupplier extends AbstractFunction0 implements Serializable {
  @Override
  public Object apply() {
    return List$.MODULE$.empty();
  }
}
