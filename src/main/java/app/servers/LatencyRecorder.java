/*
 * Handles a successful latency test: the boxed millisecond value is unboxed, stored on the
 * profile, logged with the profile address under the checker's tag, and the same profile object is
 * returned for the future chain.
 */
package app.servers;

import app.billing2.Logger;
import app.billing2.Log2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class LatencyRecorder extends AbstractFunction1<Object, Profile> implements Serializable {
    public final LatencyChecker checker;
    public final Profile profile;

    public LatencyRecorder(final LatencyChecker checker, final Profile profile) {
        if (checker == null) {
            // throw null raises NullPointerException, so a missing checker fails at construction
            // rather than later inside apply.
            throw null;
        }
        this.checker = checker;
        this.profile = profile;
    }

    @Override
    public final Profile apply(final Object value) {
        long elapsed = BoxesRunTime.unboxToLong(value);
        // The profile is changed in place, so every holder of this profile sees the new elapsed
        // value.
        this.profile.elapsed_$eq(elapsed);
        Logger invoke = Logger.instance;
        String tag = this.checker.tag;
        Predef$ predef = Predef$.MODULE$;
        // The three literal parts fit exactly two arguments, the profile address and its elapsed
        // value.
        StringContext format = new StringContext(predef.wrapRefArray(new String[]{"get ", " latency: ", ""}));
        Log2.info(predef, new Object[]{this.profile.address(), BoxesRunTime.boxToLong(this.profile.elapsed())}, format, invoke);
        return this.profile;
    }
}
