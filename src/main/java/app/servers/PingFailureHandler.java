/*
 * A recovery handler for one ping mode's future. isDefinedAt accepts every throwable. applyOrElse
 * logs the mode type and error message under the runner's tag, then returns a failed future with
 * the same error, so the failure still reaches later stages and the fallback function is never
 * used.
 */
package app.servers;

import java.io.Serializable;

import scala.Function1;
import scala.Predef$;
import scala.StringContext;
import scala.concurrent.Future$;
import scala.runtime.AbstractPartialFunction;

import app.billing2.Logger;
import app.billing2.Log2;

public final class PingFailureHandler extends AbstractPartialFunction implements Serializable {
   public final PingRunner runner;
   public final PingRequest2 mode;

   public PingFailureHandler(PingRunner runner, PingRequest2 mode) {
      this.runner = runner;
      this.mode = mode;
   }

   @Override
   public final Object applyOrElse(Object o, Function1 function) {
      Throwable error = (Throwable) o;
      Logger logger = Logger.instance;
      String tag = runner.tag;
      Predef$ predef = Predef$.MODULE$;
      StringContext context = new StringContext(predef.wrapRefArray(new String[]{"\u2502 ping mode ", " failed: ", ""}));
      Log2.error(predef, new Object[]{mode.type, error.getMessage()}, context, logger, tag);
      new StringContext(predef.wrapRefArray(new String[]{"\u2514----------- Ping Mode ", " Finished -----------"}))
            .s(predef.genericWrapArray(new Object[]{mode.type}));
      return Future$.MODULE$.failed(error);
   }

   @Override
   public final boolean isDefinedAt(Object o) {
      // This always returns true, so recoverWith hands this handler every failure.
      return true;
   }
}
