/*
 * Inserts a batch of profiles when call() runs, skipping those already stored.
 */
package app.lifecycle;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;
import java.util.concurrent.Callable;

import scala.collection.immutable.List;
import scala.runtime.BoxedUnit;

/**
 * Task to create multiple proxy profiles
 */
public final class CreateProfilesTask implements Callable, Serializable {
    public final ProfileStore manager;
    public final List profiles;

    @Override
    public final Object call() {
        ProfileStore manager = this.manager;
        List profiles = this.profiles;
        // Read once per call, before any insert; if the read fails, getAllProfiles returns an
        // empty list and no profile is skipped.
        List<Profile> existing = manager.getAllProfiles();
        profiles.foreach(new CreateProfileFunction(manager, existing));
        return BoxedUnit.UNIT;
    }

    public CreateProfilesTask(ProfileStore manager, List profiles) {
        super();
        this.manager = manager;
        this.profiles = profiles;
    }
}
