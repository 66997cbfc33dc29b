/*
 * Updates a batch of profiles when call() runs, with one updateProfile per element in list order;
 * the booleans are discarded, so a failed update shows up only in the log.
 */
package app.lifecycle;

import java.io.Serializable;
import java.util.concurrent.Callable;

import scala.collection.immutable.List;
import scala.runtime.BoxedUnit;

/**
 * Task to update multiple proxy profiles
 */
public final class UpdateProfilesTask implements Callable, Serializable {
    public final ProfileStore manager;
    public final List profiles;

    @Override
    public final Object call() {
        ProfileStore manager = this.manager;
        List profiles = this.profiles;

        // A null manager fails here, before any update, since the constructor does not check it.
        manager.getClass();
        profiles.foreach(new UpdateProfileFunction(manager));

        return BoxedUnit.UNIT;
    }

    public UpdateProfilesTask(ProfileStore manager, List profiles) {
        this.manager = manager;
        this.profiles = profiles;
    }
}
