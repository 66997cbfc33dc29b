package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Whether or not a ping result has an elapsed time larger than zero.
 */
public final class ElapsedPositive extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        // Only strictly positive times count, so the zero set at parse time is excluded.
        return BoxesRunTime.boxToBoolean(((PingResult) o).elapsed > 0L);
    }
}
