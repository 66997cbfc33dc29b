package app.lifecycle;

import com.github.shadowsocks.database.Profile;
import com.j256.ormlite.dao.Dao;

import app.ads2.DatabaseHelper;
import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.collection.JavaConversions$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;

/**
 * Responsible for reading and updating proxy profiles in the database.
 */
public final class ProfileStore {
    public final DatabaseHelper dbHelper;
    public final Dao<Profile, Object> profileDao;

    /**
     * dbHelper must not be null; its profile DAO is fetched here at once.
     */
    public ProfileStore(DatabaseHelper dbHelper) {
        super();
        this.dbHelper = dbHelper;

        // This DAO is captured once, but the methods below fetch the helper's DAO again on each
        // call.
        this.profileDao = dbHelper.getProfileDao();
    }

    /**
     * Retrieves all profiles from the database, ordered by name and country order.
     * @return A list of all profiles
     */
    public final List<Profile> getAllProfiles() {
        try {
            // Sorted by name first; countryOrder orders only profiles with the same name. Any
            // failure is logged and gives an empty list, so a caller cannot tell an error from an
            // empty table.
            return JavaConversions$.MODULE$.asScalaBuffer(dbHelper.getProfileDao().query(dbHelper.getProfileDao().queryBuilder().orderBy("name", true).orderBy("countryOrder", true).prepare())).toList();
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            Log2.error(predef, new Object[]{e}, new StringContext(predef.wrapRefArray(new String[]{"get all profiles Exception: ", ""})), logger, "ProfileManager");
            return List$.MODULE$.empty();
        }
    }

    /**
     * Retrieves profiles of a specific server type.
     * @param serverType The type of servers to retrieve
     * @return A list of profiles matching the specified type
     */
    public final List<Profile> getProfilesByType(String serverType) {
        try {
            // Same order as getAllProfiles, keeping only rows whose serverType equals the argument
            // exactly.
            return JavaConversions$.MODULE$.asScalaBuffer(dbHelper.getProfileDao().query(dbHelper.getProfileDao().queryBuilder().orderBy("name", true).orderBy("countryOrder", true).where().eq("serverType", serverType).prepare())).toList();
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            // Three parts for the two arguments, serverType and e, as StringContext.s requires.
            Log2.error(predef, new Object[]{serverType, e}, new StringContext(predef.wrapRefArray(new String[]{"get ", " profiles Exception: ", ""})), logger, "ProfileManager");
            return List$.MODULE$.empty();
        }
    }

    /**
     * Updates an existing profile.
     * @param profile The profile to update
     * @return true if successful, false otherwise
     */
    public final boolean updateProfile(Profile profile) {
        try {
            Logger logger = Logger.instance;
            // profile.details() below still runs on every update. If it throws, the update is
            // skipped and false is returned.
            logger.getClass();
            // debug message, built but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[UPDATE] ", ""})).s(Predef$.MODULE$.genericWrapArray(new Object[]{profile.details()}));
            // The row is matched by the profile's id. The updated-row count is not checked, so a
            // profile with no row still gives true.
            dbHelper.getProfileDao().update(profile);
            return true;
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            Log2.error(predef, new Object[]{e}, new StringContext(predef.wrapRefArray(new String[]{"update profile failed: ", ""})), logger, "ProfileManager");
            // false only when an exception was thrown.
            return false;
        }

    }

}
