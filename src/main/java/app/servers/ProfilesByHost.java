package app.servers;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction0;

/**
 * All profiles of the request whose host matches the host of the response's result.
 */
public final class ProfilesByHost extends AbstractFunction0 implements Serializable {
    public final ProfileTester outer;
    public final PingResponse request;

    @Override
    public final Object apply() {
        // Reads the profiles of the tester's request rather than the request held here, while the
        // host to match comes from this object's request result.
        return ((List)this.outer.request.profiles.filter(new HostPredicate(this)));
    }

    public ProfilesByHost(ProfileTester outer, PingResponse request) {
        if (outer == null)
            throw null;
        this.outer = outer;
        this.request = request;
    }
}
