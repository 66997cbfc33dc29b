/*
 * Predicate over (profile, number) pairs that keeps a pair only when its second value, read as a
 * long, is above zero.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PositiveSecondFilter extends AbstractFunction1<Tuple2<Profile, Object>, Object>
        implements Serializable {
    public Object apply(final Tuple2<Profile, Object> pair) {
        // Zero and negative values such as -1 give false; for example, 120 gives true.
        return BoxesRunTime.boxToBoolean(pair._2$mcJ$sp() > 0L);
    }
}
