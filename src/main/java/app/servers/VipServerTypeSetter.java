/*
 * Sets serverType to vip on one Profile in place and returns Unit, as the per-element step of a
 * foreach. An element that is not a Profile fails the cast with a ClassCastException.
 */
package app.servers;

import app.billing2.Markers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class VipServerTypeSetter extends AbstractFunction1 implements Serializable {

    public VipServerTypeSetter() {}

    @Override
    public final Object apply(final Object o) {
        final Profile it = (Profile) o;
        Markers.instance.getClass();

        it.serverType_$eq("vip");
        return BoxedUnit.UNIT;
    }
}
