/*
 * Concatenates the held list with the incoming one, sets serverType to vip on every element of the
 * result, and returns it. The held elements come first, so [a, b] with [c] gives [a, b, c].
 * Because a and b are marked too, the shared objects in the held list are mutated. Every element
 * is cast to Profile, so any other type throws.
 */
package app.servers;

import java.io.Serializable;

import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;

public final class VipProfileAppender extends AbstractFunction1 implements Serializable {

    public final List profiles;

    public VipProfileAppender(final List profiles) {
        this.profiles = profiles;
    }

    @Override
    public final Object apply(final Object o) {
        final List vipProfiles = (List) o;
        final List all = (List) ((TraversableLike) this.profiles).$plus$plus(vipProfiles, List$.MODULE$.canBuildFrom());
        all.foreach(new VipServerTypeSetter());
        return all;
    }
}
