/*
 * Sends HTTP pings through one shared OkHttp client that has a 4.5 second connect timeout, with
 * all work running on a cached thread pool. pingServer first replaces the client with one bound to
 * the given VPN service. It then runs FetchPageTask for the host on the executor and fails that
 * step if it takes longer than 4500 ms. The result is mapped through CpuUsageParser, and failures
 * are recovered with PingRecovery, so every stage shares the same executor.
 */
package app.servers;

import android.net.VpnService;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import scala.concurrent.ExecutionContext$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;

import app.billing2.FutureUtils;

@SuppressWarnings("Duplicates")
public final class PingClient {

    public final ExecutionContextExecutor executor = ExecutionContext$.MODULE$.fromExecutor(Executors.newCachedThreadPool());
    public final String tag = PingClient.class.getSimpleName();

    /**
     * The pool keeps up to 5 idle connections, each for 30 seconds.
     */
    public OkHttpClient client = HttpClientFactory.instance.newBuilder()
            .connectionPool(new ConnectionPool(5, 30, TimeUnit.SECONDS))
            .connectTimeout(
                    4500,
                    TimeUnit.MILLISECONDS
            ).build();

    {
        // Raises the dispatcher's limit on concurrent requests to 200 so that many pings can be in
        // flight at once.
        client.dispatcher().setMaxRequests(200);
    }

    public Future<PingResult> pingServer(PingResult ping, VpnService vpnService) {
        // Replaces the shared field with a client whose sockets come from a ProtectedSocketFactory
        // for this service. OkHttp's newBuilder keeps the existing pool and dispatcher, and later
        // calls also see the new client.
        client = client.newBuilder().socketFactory(new ProtectedSocketFactory(vpnService)).build();

        // The 4500 ms limit covers the whole fetch, separately from the connect timeout on the
        // client.
        return FutureUtils.withTimeout(
                Future$.MODULE$.apply(
                        new FetchPageTask(this, ping.host),
                        executor)
                , 4500, executor
        ).map(
                new CpuUsageParser(this, ping),
                executor
        ).recover(
                new PingRecovery(this, ping),
                executor
        );
    }

}
