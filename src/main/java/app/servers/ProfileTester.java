/*
 * Given a PingResponse, starts a Future that picks out the request's profiles whose host equals
 * the host of the response's result, then chains TestAllFunction on those profiles. Both steps run
 * on the runner's execution context, and the chained Future is what apply returns.
 */
package app.servers;

import android.net.VpnService;

import com.github.shadowsocks.ShadowsocksVpnService;

import java.io.Serializable;

import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

public final class ProfileTester extends AbstractFunction1 implements Serializable {
    public final PingRunner runner;
    public final PingRequest2 request;
    public final VpnService service;

    @Override
    public final Object apply(Object o) {
        PingResponse response = (PingResponse) o;
        return Future$.MODULE$
                .apply(new ProfilesByHost(this, response), this.runner.executionContext)
                .flatMap(new TestAllFunction(this), this.runner.executionContext);
    }

    public ProfileTester(PingRunner runner, PingRequest2 request, ShadowsocksVpnService service) {
        this.runner = runner;
        this.request = request;
        this.service = service;
    }
}
