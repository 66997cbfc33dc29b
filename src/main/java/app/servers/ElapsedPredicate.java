package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Whether or not a profile's elapsed time is a positive number of milliseconds.
 */
public final class ElapsedPredicate extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        // Zero or negative elapsed time counts as not measured or failed.
        return BoxesRunTime.boxToBoolean(((Profile) o).elapsed() > 0L);
    }
}
