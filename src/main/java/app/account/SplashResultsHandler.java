/*
 * Receives a list of Try results and hands each element, in list order, to a TryResultCallback
 * that acts only on successes.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class SplashResultsHandler extends AbstractFunction1 implements Serializable {
   public final SplashViewModelCommon common;

   @Override
   public final Object apply(final Object o) {
      ((List) o).foreach(new TryResultCallback(this));
      return BoxedUnit.UNIT;
   }

   public SplashResultsHandler(final SplashViewModelCommon common) {
      this.common = common;
   }
}
