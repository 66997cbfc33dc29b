/*
 * Fetches path "f" from one host, requires a 2xx status and decrypts the body with the account
 * crypto. It returns a Tuple2 of the decrypted text and the request time in milliseconds. The
 * response is kept in an ObjectRef so that the finally block can close it on every path. Any
 * failure, checked or not, leaves apply as the original throwable.
 */
package app.servers;

import java.io.Serializable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import scala.LowPriorityImplicits;
import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.Tuple2;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;
import scala.runtime.ObjectRef;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

import app.core.AppContainer;

public final class FetchPageTask extends AbstractFunction0 implements Serializable {
   public final PingClient checker;
   public final String host;

   public FetchPageTask(PingClient checker, String host) {
      this.checker = checker;
      this.host = host;
   }

   @Override
   public final Object apply() {
      try {
         HttpUrl.Builder builder = new HttpUrl.Builder();
         String host = this.host;
         String scheme;
         // Only the API host gets https on port 443; every other host gets http on port 80.
         if (host == null || !host.equals("www.api-host.example")) {
            scheme = "http";
         } else {
            scheme = "https";
         }
         HttpUrl.Builder builder1 = builder.scheme(scheme).host(this.host);
         String host1 = this.host;
         HttpUrl url = builder1.port(host1 == null || !host1.equals("www.api-host.example") ? 80 : 443).addPathSegment("f")
               .build();
         LowPriorityImplicits implicits = Predef$.MODULE$;
         new StringContext(implicits.wrapRefArray(new String[]{"fetching ", " cpu usage..."}))
               .s(implicits.genericWrapArray(new Object[]{url}));
         // The ObjectRef stays null when execute itself throws; the finally block sees whatever
         // was assigned before the failure.
         ObjectRef ref = ObjectRef.create(null);
         try {
            Request request = new Request.Builder().url(url).get().build();
            // The timer covers only execute, which returns once the headers arrive, so reading the
            // body is not counted.
            long nanoTime = System.nanoTime();
            ref.elem = checker.client.newCall(request).execute();
            long nanoTime1 = System.nanoTime();
            int code = ((Response) ref.elem).code();
            String body = ((Response) ref.elem).body().string();
            // Any code outside 200..299, such as 304 or 503, throws with the code in the message.
            if (200 > code || code > 299) {
               throw new Exception(new StringContext(implicits.wrapRefArray(new String[]{"unexpected response code found: ",
                     ""})).s(implicits.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(code)})));
            }
            // quickDecrypt yields a Try: a Failure rethrows its exception, and a Success gives the
            // decrypted text.
            Try<String> decoded = AppContainer.INSTANCE.application.accountCrypto().quickDecrypt(body);
            if (decoded instanceof Failure) {
               throw ((Failure) decoded).exception();
            }
            if (!(decoded instanceof Success)) {
               throw new MatchError(decoded);
            }
            String value = (String) ((Success) decoded).value();
            // Integer division truncates, so 1,234,567,890 ns becomes 1234 ms.
            return new Tuple2<>(value, BoxesRunTime.boxToLong((nanoTime1 - nanoTime) / 1000000L));
         } catch (Exception e) {
            throw e;
         } finally {
            // Closing runs inside Try, so an error while closing is swallowed and cannot replace
            // the result or the original exception.
            Try$.MODULE$.apply(new ResponseCloser(ref));
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
