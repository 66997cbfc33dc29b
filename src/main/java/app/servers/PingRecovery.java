package app.servers;

import java.io.Serializable;

import scala.Function1;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractPartialFunction;

import app.billing2.Log2;
import app.billing2.Logger;

/**
 * Failure step of an HTTP ping. A failed or timed-out fetch yields the server's result with -1
 * for both elapsed and cpu, so it is never taken as the fastest or as a proper server.
 */
public final class PingRecovery extends AbstractPartialFunction implements Serializable {

    public final PingClient owner;
    public final PingResult ping;

    public PingRecovery(final PingClient owner, final PingResult ping) {
        // A null owner fails here rather than later, when its tag is read.
        if (owner == null)
            throw new NullPointerException();
        this.owner = owner;
        this.ping = ping;
    }

    /**
     * Only Exceptions are recovered. An Error such as OutOfMemoryError goes to the fallback and
     * stays a failure.
     */
    public final boolean isDefinedAt(final Object cause) {
        return cause instanceof Exception;
    }

    public final Object applyOrElse(final Object cause, final Function1 fallback) {
        // This must give the same answer as isDefinedAt, because recover calls applyOrElse
        // directly.
        if (!(cause instanceof Exception)) {
            return fallback.apply(cause);
        }

        final Exception e = (Exception) cause;

        Logger log = Logger.instance;
        String tag = this.owner.tag;
        Predef$ msgs = Predef$.MODULE$;
        StringContext msg = new StringContext(
                msgs.wrapRefArray(new String[]{"get ", " cpu usage failed: ", ""}));
        Log2.error(msgs, new Object[]{this.ping.host, e}, msg, log, tag);
        // The arguments are elapsed -1, host, name and cpu -1. Host and name are kept so the
        // result still identifies the server.
        return new PingResult(-1L, this.ping.host, this.ping.name, -1);
    }
}
