/*
 * Logs one profile's address, elapsed time and cpu value at info level, as the per-element step of
 * a traversal over profiles, and returns Unit. The owner's tag is read, but the message does not
 * include it.
 */
package app.servers;

import app.billing2.Logger;
import app.billing2.Log2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class ProfileLogger extends AbstractFunction1 implements Serializable {

    public final PingRunner owner;

    public ProfileLogger(final PingRunner owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(final Object o) {
        final Profile profile = (Profile) o;
        final Logger i = Logger.instance;
        final String tag = owner.tag;

        Predef$ predef = Predef$.MODULE$;
        // StringContext takes one more literal part than arguments, so an elapsed of 120 and a cpu
        // of 35 render as "│ after: <address> | 120ms | 35%".
        Log2.info(
                predef,
                new Object[] {profile.address(), BoxesRunTime.boxToLong(profile.elapsed()), BoxesRunTime.boxToInteger(profile.cpu())},
                new StringContext((predef).wrapRefArray(new String[] {"│ after: ", " | ", "ms | ", "%"})),
                i
        );

        return BoxedUnit.UNIT;
    }
}
