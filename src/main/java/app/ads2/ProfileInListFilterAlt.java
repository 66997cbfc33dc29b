/*
 * Predicate that returns boxed true when the given profile occurs in the list passed to the
 * constructor.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ProfileInListFilterAlt extends AbstractFunction1
    implements Serializable
{
    public final List profiles;

    public ProfileInListFilterAlt(List profiles) {
        this.profiles = profiles;
    }

    public final Object apply(Object v1) {
        Profile profile = (Profile) v1;
        // Membership is checked with List.contains, element by element, using == equality; an
        // empty list never matches.
        return BoxesRunTime.boxToBoolean(this.profiles.contains(profile));
    }
}
