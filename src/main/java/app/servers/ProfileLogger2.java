/*
 * Per-profile callback that passes a profile's address, CPU percentage and elapsed time to
 * Log2.error.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import app.billing2.Log2;
import app.billing2.Logger;

/**
 * Logs the address, CPU and elapsed time of a server profile.
 */
public final class ProfileLogger2 extends AbstractFunction1 implements Serializable {
    public final PingRunner runner;

    @Override
    public final Object apply(Object o) {
        final Profile profile = (Profile) o;
        Logger logger = Logger.instance;
        String tag = this.runner.tag;
        Predef$ predef;
        // The four literal parts wrap the three values, giving text like "│ before: h | 12% |
        // 340ms" for address h, cpu 12 and elapsed 340.
        StringContext context = new StringContext((predef = Predef$.MODULE$)
                .wrapRefArray(new String[] { "│ before: ", " | ", "% | ", "ms" }));
        Log2.error(predef,
                new Object[] { profile.address(), BoxesRunTime.boxToInteger(profile.cpu()),
                        BoxesRunTime.boxToLong(profile.elapsed()) }, context, logger);
        // Returns the Scala unit value because the function is called for its side effect.
        return BoxedUnit.UNIT;
    }

    public ProfileLogger2(PingRunner runner) {
        this.runner = runner;
    }
}
