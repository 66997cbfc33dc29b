package app.servers;

import android.net.VpnService;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.runtime.AbstractFunction1;

import app.billing2.FutureUtils;

/**
 * Runs on the host-filtered profile list: ProfileResultCollector fills a buffer for each profile,
 * and the collected list goes to FutureUtils.findWithTimeout with a limit of 5000 and
 * ElapsedPredicate, which accepts a profile only when its elapsed value is above zero. The profile
 * it yields is then mapped by ResultMapper into a PingResponse on the runner's execution context.
 */
public final class TestAllFunction extends AbstractFunction1 implements Serializable {
    public final ProfileTester outer;

    @Override
    public final Object apply(Object o) {
        List isolated = (List) o;
        PingRunner runner = this.outer.runner;
        VpnService t = this.outer.service;
        ListBuffer buf = (ListBuffer)ListBuffer$.MODULE$.empty();
        isolated.foreach(new ProfileResultCollector(runner, t, buf));
        List futures = (List)buf.toList();
        return FutureUtils.findWithTimeout(futures, 5000, new ElapsedPredicate(), this.outer.runner.executionContext)
                .map(new ResultMapper(this), this.outer.runner.executionContext);
    }

    public TestAllFunction(ProfileTester outer) {
        this.outer = outer;
    }
}
