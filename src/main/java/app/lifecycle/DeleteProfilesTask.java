/*
 * Deletes a batch of profiles when call() runs by applying DeleteProfileFunction to each one; the
 * per-profile booleans are discarded.
 */
package app.lifecycle;

import java.io.Serializable;
import java.util.concurrent.Callable;

import scala.collection.immutable.List;
import scala.runtime.BoxedUnit;

/**
 * Task to delete multiple proxy profiles
 */
public final class DeleteProfilesTask implements Callable, Serializable {
    public final ProfileStore manager;
    public final List profiles;

    @Override
    public final Object call() {
        ProfileStore manager = this.manager;
        List profiles = this.profiles;

        // The constructor accepts a null manager, so this check makes call() fail with
        // NullPointerException before any delete.
        manager.getClass();
        profiles.foreach(new DeleteProfileFunction(manager));

        return BoxedUnit.UNIT;
    }

    public DeleteProfilesTask(ProfileStore manager, List profiles) {
        this.manager = manager;
        this.profiles = profiles;
    }
}
