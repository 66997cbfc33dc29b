/*
 * Function over Profile objects that overwrites each profile's protocol_param with the fixed
 * string "FAKE_VIP_PARAM" and returns Unit.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class FakeVipParamSetter extends AbstractFunction1
    implements Serializable
{
    public final Object apply(Object o)
    {
        Profile profile = (Profile) o;
        // Mutates the passed profile in place; a non-Profile argument fails the cast with
        // ClassCastException.
        profile.protocol_param_$eq("FAKE_VIP_PARAM");
        return BoxedUnit.UNIT;
    }
}
