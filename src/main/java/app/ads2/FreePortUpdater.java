/*
 * For each profile it is applied to, gives a profile whose server type is exactly "free" a new
 * remote port drawn at random from the supplied list, and logs the profile details. The change is
 * made only on the Profile object, which this class does not save.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.billing2.Logger;

import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class FreePortUpdater extends AbstractFunction1<Profile, BoxedUnit> implements Serializable
{
    public final ProfileManager fwd;
    public final List<Object> ports;

    public FreePortUpdater(ProfileManager fwd, List<Object> ports) {
        this.fwd = fwd;
        this.ports = ports;
    }

    @Override
    public final BoxedUnit apply(Profile p) {
        String serverType = p.serverType();
        // The null check lets profiles with no server type pass through untouched, and the equals
        // comparison is case-sensitive.
        if (serverType != null && serverType.equals("free")) {
            p.remotePort_$eq(ProfileManager.pickRandomPort(ports));
            String tag = fwd.tag;
            Predef$ o = Predef$.MODULE$;
            StringContext context = new StringContext(o.wrapRefArray(new String[]{"update free server port: ", ""}));
            Log2.debug(o, new Object[]{p.details()}, context, Logger.instance);
        }

        // The function runs only for its side effect on p, so it returns the unit value.
        return BoxedUnit.UNIT;
    }
}
