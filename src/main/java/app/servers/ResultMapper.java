/*
 * Wraps one chosen profile as a PingResponse carrying the request type, a one-element profile list
 * and a null result.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;

/**
 * Wraps the chosen profile in a PingResponse.
 */
public final class ResultMapper extends AbstractFunction1 implements Serializable {
    public final TestAllFunction outer;

    @Override
    public final Object apply(Object o) {
        final Profile p = (Profile) o;
        // outer.outer reaches the ProfileTester, whose PingRequest2 supplies the type.
        String scheme = this.outer.outer.request.type;
        List result = (List)List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Profile[] { p }));
        // Only the profile list is set; the result slot is null.
        return new PingResponse(scheme, result, null);
    }

    public ResultMapper(TestAllFunction outer) {
        this.outer = outer;
    }
}
