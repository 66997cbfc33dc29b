/*
 * Predicate that tests whether a profile equals the one captured at construction and returns a
 * boxed Boolean.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ProfileEqualsFilter extends AbstractFunction1
    implements Serializable
{
    public final Profile profile;

    public ProfileEqualsFilter(Profile profile)
    {
        this.profile = profile;
    }

    public final Object apply(Object v1)
    {
        Profile other = (Profile) v1;
        boolean matches = false;
        // Equality that handles null: a null argument matches only when the captured profile is
        // also null, and otherwise Profile.equals decides.
        if (other != null) {
            matches = other.equals(this.profile);
        }
        else if (this.profile == null) {
            matches = true;
        }

        return BoxesRunTime.boxToBoolean(matches);
    }
}
