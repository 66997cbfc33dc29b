/*
 * Inserts one profile unless an equal one is in the snapshot this function was built with, and
 * CreateProfilesTask applies it to each profile. An error is logged under the ProfileManager tag
 * and that profile is skipped.
 */
package app.lifecycle;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Function to create a single profile in the database
 */
public final class CreateProfileFunction extends AbstractFunction1 implements Serializable {
    public final ProfileStore manager;
    public final List existing;

    @Override
    public final Object apply(Object value) {
        Profile profile = (Profile) value;

        // Compares with Profile.equals against the list read before the loop, so profiles inserted
        // earlier in the same pass are not in that list.
        if (existing.contains(profile)) {
            return BoxedUnit.UNIT;
        }

        try {
            Logger logger = Logger.instance;
            logger.getClass();
            // debug message, built but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[CREATE] ", ""})).s(Predef$.MODULE$.genericWrapArray(new Object[]{profile.details()}));

            // Zeroes the id first, so createIfNotExists does not look the row up by the id the
            // profile arrived with; this also changes the caller's Profile object.
            profile.id_$eq(0);
            return manager.dbHelper.getProfileDao().createIfNotExists(profile);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            Log2.error(predef, new Object[]{e}, new StringContext(predef.wrapRefArray(new String[]{"create profile failed: ", ""})), logger, "ProfileManager");
            return BoxedUnit.UNIT;
        }
    }

    public CreateProfileFunction(ProfileStore manager, List existing) {
        super();
        this.manager = manager;
        this.existing = existing;
    }
}
