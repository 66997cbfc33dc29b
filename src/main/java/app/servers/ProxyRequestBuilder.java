/*
 * Takes the PingResult chosen by ProxySelector and sends the selector's original request to that
 * result's host. The request runs as a Future on the helper's executor and is bounded by
 * FutureUtils.withTimeout with 9500. The response is mapped through ApiResponseHandler on the
 * client's execution context, so the caller gets a future ApiResult.
 */
package app.servers;

import java.io.Serializable;

import app.billing2.FutureUtils;
import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

public final class ProxyRequestBuilder extends AbstractFunction1 implements Serializable {

    public final ProxySelector selector;

    public ProxyRequestBuilder(final ProxySelector selector) {
        if (selector == null) {
            throw null;
        }
        this.selector = selector;
    }

    @Override
    public final Object apply(final Object o) {
        final PingResult best = (PingResult) o;
        final Logger logger = Logger.instance;
        final String tag = this.selector.apiClient.tag;
        Predef$ predef = Predef$.MODULE$;
        Log2.info(
                predef,
                new Object[] {best},
                new StringContext(predef.wrapRefArray(new String[] {"best proxy found: ", ""})),
                logger
        );

        final String host = best.host;
        final String scheme;
        // host is null-checked first, so a null host picks http instead of throwing. Only the
        // default host that ProxySelector supplies for GEN_204 and TOS gets https.
        if (host == null || !host.equals("www.proxy-cloud.example")) {
            scheme = "http";
        } else {
            scheme = "https";
        }

        final String address = best.host;
        final ApiRequest origin = this.selector.request;
        new ApiRequest(origin.tag, scheme, origin.host, origin.path, origin.body, origin.userId, origin.cookies);
        new ApiRequest(origin.tag, scheme, address, origin.path, origin.body, origin.userId, origin.cookies);
        // Only scheme and host differ from the original request. Tag, path, body, userId and
        // cookies are copied unchanged.
        final ApiRequest mergedRequest = new ApiRequest(origin.tag, scheme, address, origin.path, origin.body, origin.userId, origin.cookies);

        // The send runs on helper.executor, while the timeout and the response mapping below run
        // on apiClient.executionContext.
        final Future sendFuture = Future$.MODULE$.apply(new HttpRequestTask(selector.apiClient.helper, mergedRequest), selector.apiClient.helper.executor);

        final ExecutionContextExecutor executionContext = selector.apiClient.executionContext;

        // A failure in the send, a timeout or an exception from ApiResponseHandler fails the
        // returned future.
        return FutureUtils.withTimeout(sendFuture, 9500, executionContext).map(new ApiResponseHandler(), selector.apiClient.executionContext);
    }
}
