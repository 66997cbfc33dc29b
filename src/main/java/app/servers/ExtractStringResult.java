/*
 * A Scala function that returns an ApiResult's data cast to String; any other data type throws
 * ClassCastException.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class ExtractStringResult extends AbstractFunction1 implements Serializable {
   @Override
   public final Object apply(Object o) {
      return (String) ((ApiResult) o).data;
   }
}
