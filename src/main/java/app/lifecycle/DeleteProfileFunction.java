/*
 * Deletes one profile by its id and reports the outcome as a boxed Boolean; DeleteProfilesTask
 * applies it to each profile in its list.
 */
package app.lifecycle;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Function to delete a single profile
 */
public final class DeleteProfileFunction extends AbstractFunction1 implements Serializable {
    public final ProfileStore manager;

    @Override
    public final Object apply(Object value) {
        // Stays false unless deleteById returns without throwing; the returned row count is not
        // checked, so a missing row still yields true.
        boolean result = false;
        Profile profile = (Profile) value;

        try {
            Logger logger = Logger.instance;
            logger.getClass();
            // debug message, built but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[DELETE] ", ""})).s(Predef$.MODULE$.genericWrapArray(new Object[]{profile.details()}));

            // Only the id is used, and the rest of the Profile is ignored.
            manager.dbHelper.getProfileDao().deleteById(BoxesRunTime.boxToInteger(profile.id()));
            result = true;
        } catch (Exception ex) {
            Logger logger = Logger.instance;
            logger.getClass();
            Log2.error(Predef$.MODULE$, new Object[]{ex}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"delete profile failed: ", ""})), logger, "ProfileManager");
        }
        return BoxesRunTime.boxToBoolean(result);
    }

    public DeleteProfileFunction(ProfileStore manager) {
        super();
        this.manager = manager;
    }
}
