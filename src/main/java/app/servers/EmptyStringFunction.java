/*
 * A Scala zero-argument function whose apply returns the empty string on every call.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class EmptyStringFunction extends AbstractFunction0 implements Serializable {
   @Override
   public final Object apply() {
      return "";
   }
}
