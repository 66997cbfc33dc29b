/*
 * Partial function that recovers from a failed latency check on one profile. Any Exception is
 * handled: the failure is logged with the profile's address under the owner's tag, the profile's
 * elapsed value is set to -1, and that same profile is returned, so the recovered result is still
 * a Profile. A throwable that is not an Exception is not handled here and goes to the caller's
 * fallback.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Function1;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractPartialFunction;

import app.billing2.Log2;
import app.billing2.Logger;

public final class LatencyFailureHandler extends AbstractPartialFunction
        implements Serializable {

    public final LatencyChecker owner;
    public final Profile profile;

    public LatencyFailureHandler(
            final LatencyChecker owner, final Profile profile) {
        // The owner is required because its tag is read whenever a failure is logged.
        if (owner == null)
            throw new NullPointerException();
        this.owner = owner;
        this.profile = profile;
    }

    public final boolean isDefinedAt(final Object cause) {
        return cause instanceof Exception;
    }

    public final Object applyOrElse(final Object cause, final Function1 fallback) {
        final Object res;
        // Error-type throwables fall outside isDefinedAt, so they are passed on unchanged to the
        // fallback.
        if (!(cause instanceof Exception)) {
            res = fallback.apply(cause);
            return res;
        }

        final Exception e = (Exception) cause;

        Logger log = Logger.instance;
        String tag = this.owner.tag;
        Predef$ msgs = Predef$.MODULE$;
        StringContext msg = new StringContext(
                msgs.wrapRefArray(new String[]{"get ",  " latency failed: ", ""}));
        Log2.error(msgs, new Object[]{this.profile.address(), e}, msg, log, tag);
        // Stores -1 in place of a timing so the returned profile carries the failure instead of a
        // measurement.
        this.profile.elapsed_$eq(-1L);
        return this.profile;
    }
}
