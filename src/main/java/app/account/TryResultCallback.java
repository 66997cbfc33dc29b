/*
 * Per-element callback for SplashResultsHandler. A successful Try is unwrapped as JoinedData and
 * passed to SplashViewModelCommon.handleFetchedUser, while a failed Try is dropped with no log or
 * event.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import app.servers.JoinedData;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Try;

public final class TryResultCallback extends AbstractFunction1 implements Serializable {
   public final SplashResultsHandler outer;

   @Override
   public final Object apply(final Object o) {
      Try x = (Try) o;
      if(x.isSuccess()) {
         JoinedData data = (JoinedData) x.get();
         SplashViewModelCommon.handleFetchedUser(data);
      }
      return BoxedUnit.UNIT;
   }

   public TryResultCallback(final SplashResultsHandler outer) {
      this.outer = outer;
   }
}
