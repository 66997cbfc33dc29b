/*
 * Same Profile-instance test as ProfileFilter. ProfileUpdater uses it to split the collected
 * successes into profiles and remaining values.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ProfileMatcher extends AbstractFunction1<Object, Object> implements Serializable {
    @Override // scala.runtime.AbstractFunction1
    public final Object apply(Object obj) {
        return BoxesRunTime.boxToBoolean(obj instanceof Profile);
    }
}
