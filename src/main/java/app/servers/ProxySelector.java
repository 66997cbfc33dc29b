/*
 * Given the server list, picks a proxy and returns a future of the API result for the stored
 * request. GEN_204 and TOS use an already completed PingResult for the default host. Other tags
 * ask the ping service for the SERVER_FASTEST result over the server list. The chosen result then
 * goes through ProxyRequestBuilder on the client's execution context. A null apiClient makes the
 * constructor throw a NullPointerException.
 */
package app.servers;

import app.ads2.ProxyPingService;
import app.ads2.ResultFieldFunction;
import app.core.AppContainer;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

public final class ProxySelector extends AbstractFunction1 implements Serializable {

    public final ProfileSync apiClient;
    public final ApiRequest request;

    public ProxySelector(final ProfileSync apiClient, final ApiRequest request) {
        if (apiClient == null) {
            throw null;
        }
        this.apiClient = apiClient;
        this.request = request;
    }

    @Override
    public final Object apply(final Object o) {
        final List servers = (List) o;
        final String tag = request.tag;

        // these requests go straight to the default host without pinging proxies
        boolean noProxy = "GEN_204".equals(tag) || "TOS".equals(tag);

        final Future pingFuture;
        if (noProxy) {
            // ProxyRequestBuilder reads only the host of this result and logs the rest, so the
            // zero and empty fields just fill the constructor.
            pingFuture = Future$.MODULE$.successful(new PingResult(0L, "www.proxy-cloud.example", "", 0));
        } else {
            final ProxyPingService pingService = AppContainer.INSTANCE.application.pingService();
            // ProxyRequestBuilder casts the mapped value to PingResult, so ResultFieldFunction's
            // output must be one. This mapping runs on the ping service's executor.
            pingFuture = pingService.sendRequest(new PingRequest2("SERVER_FASTEST", null, servers))
                    .map(new ResultFieldFunction(), pingService.executor);
        }

        return pingFuture.flatMap(new ProxyRequestBuilder(this), apiClient.executionContext);
    }
}
