/*
 * Runs a ping request according to its mode and produces a future PingResponse. SINGLE starts a
 * TCP latency test of the first profile and an HTTP ping of the first server together. MULTI
 * starts one future per profile and one per server. SERVER_FASTEST passes the server futures to
 * FutureUtils.findWithTimeout, and PROFILE_FASTEST chains ProfileTester after that same search.
 * Every mode's future then passes through PingResultLogger, and PingFailureHandler turns failures
 * into a replacement future. All composition runs on one cached-thread-pool execution context.
 */
package app.servers;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.ShadowsocksVpnService;
import com.github.shadowsocks.database.Profile;

import java.util.concurrent.Executors;

import scala.Predef$;
import scala.StringContext;
import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.concurrent.ExecutionContext$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.runtime.BoxesRunTime;

import app.billing2.Log2;
import app.billing2.FutureUtils;
import app.billing2.Logger;

public final class PingRunner {

    public final ShadowsocksApplication app;
    /**
     * Both pingers are created once per runner and reused by every request it handles.
     */
    public final PingClient httpPinger = new PingClient();
    public final LatencyChecker tcpPinger = new LatencyChecker();
    /**
     * A separate cached thread pool, used only to compose and map the ping futures.
     */
    public final ExecutionContextExecutor executionContext = ExecutionContext$.MODULE$.fromExecutor(Executors.newCachedThreadPool());
    public final String tag = PingRunner.class.getSimpleName();

    public PingRunner(ShadowsocksApplication app) {
        this.app = app;
    }

    // ========== Methods ==========

    public Future<PingResponse> pingServers(final PingRequest2 request, final ShadowsocksVpnService vpnService) {
        // AppendToBufferFunction adds one future per server ping to tasks. The buffer must be
        // filled before toList below takes its snapshot.
        final ListBuffer tasks = (ListBuffer) ListBuffer$.MODULE$.empty();
        request.pings.foreach(new AppendToBufferFunction(this, vpnService, tasks));

        // Gives the server futures to FutureUtils.findWithTimeout with ElapsedPositive as the test
        // and a 5000 ms limit. ResultFactory then builds the response for this request.
        return FutureUtils.findWithTimeout(
                tasks.toList(),
                5000,
                new ElapsedPositive(),
                executionContext
        ).map(
                new ResultFactory(request),
                executionContext
        );
    }

    /**
     * Logs a header naming the mode, builds that mode's future, then attaches logging and
     * recovery. An unknown mode throws straight away rather than returning a failed future.
     */
    public Future<PingResponse> pingMode(final PingRequest2 request, final ShadowsocksVpnService vpnService) {
        Future mapped;
        Logger log = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext header = new StringContext(predef.wrapRefArray(
                new String[]{"\u250c----------- Ping Mode ", " -----------"}));
        Log2.info(predef, new Object[]{request.type}, header, log);

        String type = request.type;

        if ("SINGLE".equals(type)) {
            // SINGLE reads the head of both the profiles list and the pings list, so both must be
            // non-empty, or head throws NoSuchElementException.
            final Profile profile = request.profiles.head();
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{
                    "\u2502 before: ", " | ", "% | ", "ms"})).s(
                    Predef$.MODULE$.genericWrapArray(
                            new Object[]{
                                    profile.address(),
                                    BoxesRunTime.boxToInteger(profile.cpu()),
                                    BoxesRunTime.boxToLong(profile.elapsed())
                            }
                    ));
            // Both the TCP latency test and the HTTP ping start here, when the list is built, so
            // they run in parallel.
            final List futures = List$.MODULE$.apply(
                    Predef$.MODULE$.wrapRefArray(new Future[]{
                            this.tcpPinger.test(request.profiles.head(), vpnService),
                            this.httpPinger.pingServer(request.pings.head(), vpnService)})
            );

            // FutureUtils.firstOfAllOrTimeout waits on the pair with a 5000 ms limit, and
            // ProfileCpuMerger then builds the response from the request.
            mapped = FutureUtils.firstOfAllOrTimeout(
                    futures,
                    5000,
                    executionContext
            ).map(
                    new ProfileCpuMerger(request),
                    executionContext
            );
        } else if ("MULTI".equals(type)) {
            request.profiles.foreach(new ProfileLogger2(this));

            final ListBuffer proxies = (ListBuffer) ListBuffer$.MODULE$.empty();
            // ProfileResultCollector adds one future per profile to proxies, started with the VPN
            // service.
            request.profiles.foreach(new ProfileResultCollector(this, vpnService, proxies));

            final ListBuffer requests = (ListBuffer) ListBuffer$.MODULE$.empty();
            request.pings.foreach(new AppendToBufferFunction(this, vpnService, requests));

            // Profile futures come first and server futures after them, so positions in the
            // combined list follow that order.
            List futures = (List) ((TraversableLike) proxies.toList()).$plus$plus(
                    requests.toList(),
                    List$.MODULE$.canBuildFrom()
            );
            // The combined list gets the same 5000 ms limit, and ProfileUpdater maps the outcome
            // to a response.
            mapped = FutureUtils.firstOfAllOrTimeout(
                    futures,
                    5000,
                    executionContext
            ).map(
                    new ProfileUpdater(request),
                    executionContext
            );

        } else if ("SERVER_FASTEST".equals(type)) {
            // Logs each server, then reuses the server search unchanged.
            request.pings.foreach(new ServerLogger(this));
            mapped = pingServers(request, vpnService);
        } else if ("PROFILE_FASTEST".equals(type)) {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{
                    "\u2502 before: profiles size ", " | servers size ", ""})).s(
                    Predef$.MODULE$.genericWrapArray(
                            new Object[]{
                                    BoxesRunTime.boxToInteger(request.profiles.size()),
                                    BoxesRunTime.boxToInteger(request.pings.size())
                            }
                    ));

            // The server search runs first. ProfileTester's future starts only after it completes,
            // because flatMap chains the two stages.
            mapped = pingServers(request, vpnService).flatMap(
                    new ProfileTester(this, request, vpnService),
                    executionContext
            );
        } else throw sneakyThrow(new Exception("unexpected mode"));

        // Every mode's future passes through PingResultLogger. recoverWith then lets
        // PingFailureHandler swap any failure, including one raised inside the logger, for another
        // future built from the request.
        return mapped.map(
                new PingResultLogger(this),
                executionContext
        ).recoverWith(
                new PingFailureHandler(this, request),
                executionContext
        );
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so the original throwable is rethrown as it is.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
