/*
 * Scala function that maps a profile to its elapsed value.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ElapsedFn extends AbstractFunction1<Profile, Object> implements Serializable
{
    @Override
    public final Object apply(Profile p) {
        // The long is boxed because a Function1 result must be an object.
        return BoxesRunTime.boxToLong(p.elapsed());
    }
}
