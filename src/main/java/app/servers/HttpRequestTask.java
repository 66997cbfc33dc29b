/*
 * Sends the request synchronously on the shared PingServices client with JSON Content-Type and
 * Accept headers. It stamps the ApiResponse with the request's tag, host, path and user id. A
 * non-empty body makes a POST, and an empty one makes a GET. Stored cookies arrive as one string
 * with ":::" separators, and the reply's Set-Cookie values are joined by LineAppender. Any
 * exception, including checked I/O errors, leaves apply unchanged through rethrow.
 */
package app.servers;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import scala.Predef$;
import scala.StringContext;
import scala.collection.JavaConverters$;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.WrappedArray;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

import app.billing2.AppVersion;
import app.billing2.LineAppender;
import app.billing2.Logger;
import app.billing2.Log2;

/**
 * Runs one API request and wraps status, joined Set-Cookie values and body in an ApiResponse.
 */
public final class HttpRequestTask extends AbstractFunction0 implements Serializable {
   public final PingServices services;
   public final ApiRequest request;

   public HttpRequestTask(PingServices services, ApiRequest request) {
      this.services = services;
      this.request = request;
   }

   @Override
   public final Object apply() {
      try {
         Logger logger = Logger.instance;
         Predef$ predef = Predef$.MODULE$;
         WrappedArray startParts = predef.wrapRefArray(new String[]{"request start [", "]"});
         StringContext startContext = new StringContext(startParts);
         Log2.debug(predef, new Object[]{request.toUrl()}, startContext, logger);
         String url = request.toUrl();
         String body = request.body;
         String cookies = request.cookies;
         MediaType type = MediaType.parse("application/json");
         Request.Builder builder = new Request.Builder().header("Content-Type", "application/json")
               .header("Accept", "application/json").url(url);
         String cookiesText = predef.augmentString(cookies);
         // An empty cookie string adds no Cookie header; "a=1:::b=2" is sent as "a=1; b=2".
         if (new StringOps(cookiesText).nonEmpty()) {
            String cookieHeader = cookies.replace(":::", "; ");
            WrappedArray cookieParts = predef.wrapRefArray(new String[]{"send cookies to ", ""});
            new StringContext(cookieParts).s(predef.genericWrapArray(new Object[]{url}));
            builder.header("Cookie", cookieHeader);
         }
         String bodyText = predef.augmentString(body);
         // The body is sent as text typed application/json, exactly as the ApiRequest holds it.
         if (new StringOps(bodyText).nonEmpty()) {
            builder.post(RequestBody.create(body, type));
            WrappedArray bodyParts = predef.wrapRefArray(new String[]{"request body: ", ""});
            new StringContext(bodyParts).s(predef.genericWrapArray(new Object[]{body}));
         } else {
            builder.get();
         }
         Request httpRequest = builder.build();
         // Timing starts just before execute and ends after the body is read and the ApiResponse
         // is built, measured in milliseconds.
         long currentTimeMillis = System.currentTimeMillis();
         Response response = services.httpClient.newCall(httpRequest).execute();
         int code = response.code();
         // Every Set-Cookie header is collected, not only the first, because one reply can set
         // several cookies.
         List list = response.headers().values("Set-Cookie");
         // The body is read in full before close releases the connection; it cannot be read again
         // after that.
         String responseBody = response.body().string();
         response.close();
         scala.collection.Iterable setCookies = (scala.collection.Iterable) JavaConverters$.MODULE$.iterableAsScalaIterableConverter(list)
               .asScala();
         String joinedCookies;
         // With no Set-Cookie headers, joinedCookies is the empty string, never null.
         if (setCookies.nonEmpty()) {
            scala.collection.mutable.StringBuilder cookieBuilder = new scala.collection.mutable.StringBuilder();
            setCookies.foreach(new LineAppender(cookieBuilder));
            joinedCookies = cookieBuilder.toString();
         } else {
            joinedCookies = "";
         }
         // The status code is stored whatever its value, so non-2xx replies are returned as
         // results here rather than thrown.
         ApiResponse result = new ApiResponse(request.tag, request.host, request.path, request.userId, code, joinedCookies, responseBody);
         long elapsed = System.currentTimeMillis() - currentTimeMillis;
         WrappedArray finishParts = predef.wrapRefArray(new String[]{"request finished [", " | ", " | ", "ms]\\n", ""});
         StringContext finishContext = new StringContext(finishParts);
         Object[] args = new Object[4];
         args[0] = url;
         args[1] = BoxesRunTime.boxToInteger(code);
         args[2] = BoxesRunTime.boxToLong(elapsed);
         args[3] = AppVersion.abbreviate(responseBody);
         finishContext.s(predef.genericWrapArray(args));
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
