/*
 * This is OkHttp's DNS hook, and it turns a hostname into at most one address. IP literals are
 * parsed directly, and other names go through the app's resolveHost. A failed lookup is logged and
 * answered with an empty list rather than an exception.
 */
package app.servers;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.JavaConverters$;
import scala.collection.immutable.List$;

import app.billing2.AppVersion;
import app.billing2.Logger;
import app.billing2.Log2;

public final class DnsResolver implements Dns, Serializable {
   @Override
   public final List<InetAddress> lookup(String hostname) {
      try {
         HttpClientFactory module = HttpClientFactory.instance;
         List list;
         if (AppVersion.isIpAddress(hostname)) {
            list = Arrays.asList(new InetAddress[]{InetAddress.getByName(hostname)});
         } else {
            // Some carries the resolved address as a string, which getByName then parses into the
            // single list entry.
            Option option = AppVersion.resolveHost(hostname, false);
            if (option instanceof Some) {
               String address = (String) ((Some) option).x();
               Logger logger = Logger.instance;
               Predef$ predef = Predef$.MODULE$;
               StringContext context = new StringContext(predef.wrapRefArray(new String[]{"resolve ", " => ", ""}));
               Log2.debug(predef, new Object[]{hostname, address}, context, logger);
               list = Arrays.asList(new InetAddress[]{InetAddress.getByName(address)});
            } else {
               Logger logger = Logger.instance;
               String tag = module.tag;
               Predef$ predef = Predef$.MODULE$;
               StringContext context = new StringContext(predef.wrapRefArray(new String[]{"resolve ", " failed"}));
               Log2.error(predef, new Object[]{hostname}, context, logger, tag);
               // An empty Java list is returned instead of throwing, and the caller decides how to
               // handle a host with no addresses.
               list = (List) JavaConverters$.MODULE$.seqAsJavaListConverter(List$.MODULE$.empty()).asJava();
            }
         }
         return list;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Erasure makes the cast unchecked, so the original throwable is thrown unchanged; the
      // return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
