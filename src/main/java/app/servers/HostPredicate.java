package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Whether or not the host of some profile is the same as the host of the response's result.
 */
public final class HostPredicate extends AbstractFunction1 implements Serializable {
    public final ProfilesByHost outer;

    @Override
    public final Object apply(Object o) {
        String s = ((Profile) o).host();
        String s1 = this.outer.request.result.host;
        // Null-safe host comparison: a profile with no host matches only when the result host is
        // also null.
        return BoxesRunTime.boxToBoolean(s == null ? s1 == null : ((Object)s).equals(s1));
    }

    public HostPredicate(ProfilesByHost outer) {
        if (outer == null)
            throw null;
        this.outer = outer;
    }
}
