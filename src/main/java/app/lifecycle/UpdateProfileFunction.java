/*
 * Wraps ProfileStore.updateProfile as a Scala function for UpdateProfilesTask and returns its
 * result boxed: true when the DAO update did not throw, false after a failure is logged.
 */
package app.lifecycle;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class UpdateProfileFunction extends AbstractFunction1 implements Serializable {
    public final ProfileStore manager;

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(manager.updateProfile((Profile) value));
    }

    public UpdateProfileFunction(ProfileStore manager) {
        super();
        this.manager = manager;
    }
}
