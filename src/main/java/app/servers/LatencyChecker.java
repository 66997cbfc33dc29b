/*
 * Measures a profile's latency asynchronously on its own cached thread pool. TcpLatencyTester runs
 * the connect attempts, LatencyRecorder stores a successful result on the profile, and
 * LatencyFailureHandler is applied to failures through recover. The chain is bounded by a 4000 ms
 * timeout before mapping and a 4500 ms timeout around the whole result.
 */
package app.servers;

import android.net.VpnService;

import app.billing2.FutureUtils;

import com.github.shadowsocks.database.Profile;

import java.util.concurrent.Executors;

import scala.concurrent.ExecutionContext$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;

public final class LatencyChecker {
    public final ExecutionContextExecutor executor;
    public final String tag;

    public LatencyChecker() {
        // A cached pool reuses idle threads and creates new ones on demand, so concurrent tests do
        // not queue behind each other.
        this.executor = ExecutionContext$.MODULE$.fromExecutor(Executors.newCachedThreadPool());
        this.tag = LatencyChecker.class.getSimpleName();
    }

    public final Future<Profile> test(final Profile profile, final VpnService service) {
        FutureUtils instance = FutureUtils.instance;
        TcpLatencyTester value = new TcpLatencyTester(this, profile, service);
        Future future = Future$.MODULE$.apply(value, this.executor);
        DefaultConfig.instance.getClass();
        ExecutionContextExecutor ec = this.executor;
        instance.getClass();
        // The inner 4000 ms bound sits before map and recover, so its outcome passes through both
        // steps.
        Future timed = FutureUtils.withTimeout(future, 4000, ec);
        ExecutionContextExecutor ec2 = this.executor;
        LatencyRecorder latencyRecorder = new LatencyRecorder(this, profile);
        Future successful = timed.map(latencyRecorder, ec2);
        ExecutionContextExecutor ec3 = this.executor;
        LatencyFailureHandler latencyFailureHandler = new LatencyFailureHandler(this, profile);
        Future recovered = successful.recover(latencyFailureHandler, ec3);
        ExecutionContextExecutor quickExecutor = this.executor;
        // The outer bound covers the mapped and recovered chain, 500 ms beyond the inner one.
        return FutureUtils.withTimeout(recovered, 4500, quickExecutor);
    }
}
