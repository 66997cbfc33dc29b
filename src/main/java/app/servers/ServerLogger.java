/*
 * Runs once per PingResult before the ping and logs one line for each at info level, under the
 * logger's default tag.
 */
package app.servers;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import app.billing2.Log2;
import app.billing2.Logger;

/**
 * Logs the host, CPU and elapsed time of a server before it is pinged.
 */
public final class ServerLogger extends AbstractFunction1 implements Serializable {
    public final PingRunner runner;

    @Override
    public final Object apply(Object o) {
        final PingResult server = (PingResult) o;
        Logger logger = Logger.instance;
        Predef$ predef;
        // The parts interleave with the three arguments, so host "vip1", cpu 12 and elapsed 80
        // give "│ before: vip1 | 12% | 80ms".
        StringContext context = new StringContext((predef = Predef$.MODULE$)
                .wrapRefArray(new String[] { "\u2502 before: ", " | ", "% | ", "ms" }));
        Log2.info(predef,
                new Object[] { server.host, BoxesRunTime.boxToInteger(server.cpu),
                        BoxesRunTime.boxToLong(server.elapsed) }, context, logger);
        return BoxedUnit.UNIT;
    }

    public ServerLogger(PingRunner runner) {
        this.runner = runner;
    }
}
