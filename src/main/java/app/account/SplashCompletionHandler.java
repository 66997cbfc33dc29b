/*
 * Final mapping step of the splash ping chain; it ignores its input and returns Unit, so the
 * future completes with Unit whichever branch ran.
 */
package app.account;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class SplashCompletionHandler extends AbstractFunction1 implements Serializable {
   public final FastestProfileAction outer;

   @Override
   public final Object apply(final Object o) {
      return BoxedUnit.UNIT;
   }

   public SplashCompletionHandler(final FastestProfileAction outer) {
      this.outer = outer;
   }
}
