/*
 * Clears stored user and profile data, rebuilds it from preset data and returns the best profile
 * afterwards. First the user table is reset and the default user enabled. Then the profile, rescue
 * port and free port tables are each reset inside their own try block, so a failure in one is
 * logged and the later resets still run. After that, preset rescue profiles, rescue ports, free
 * ports, free profiles and VIP profiles are imported in that order. Finally, free and VIP profile
 * names are reassigned before findBestProfile chooses the result.
 */
package app.account;

import com.github.shadowsocks.database.FreePort;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.RescuePort;
import com.github.shadowsocks.database.UserInfo;

import app.core.AppContainer;
import app.billing2.Log2;
import app.ads2.ProfileManager;
import app.lifecycle.FreePortManager;
import app.lifecycle.ProfileStore;
import app.lifecycle.RescuePortManager;
import app.billing2.Logger;

import java.io.Serializable;

import scala.LowPriorityImplicits;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction0;

public final class ImportPresetDataAction extends AbstractFunction0 implements Serializable {
    @Override
    public final Object apply() {
        AppContainer container = AppContainer.INSTANCE;
        // The choice to stay on the free plan is cleared before anything is dropped, so a failure
        // midway still leaves it cleared.
        container.application.getDataStore().setSkipLogging(false);
        // The user table reset has no try block, so an exception here ends the whole action before
        // any profile table is touched.
        container.application.getUserManager().getDatabase().dbHelper.resetTable(UserInfo.class);
        container.application.getUserManager().enableDefaultUser();
        ProfileManager profileManager = container.application.getProfileManager();
        ProfileStore profileStore = profileManager.getProfileStore();
        profileStore.getClass();
        try {
            profileStore.dbHelper.resetTable(Profile.class);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"resetTable ex: ", ""}));
            // The exception fills the single placeholder and is logged under the ProfileManager
            // tag; the rescue and free port blocks below log under their own store names.
            Log2.error(predef, new Object[]{e}, context, logger, "ProfileManager");
        }
        RescuePortManager rescueStore = profileManager.getRescueStore();
        rescueStore.getClass();
        try {
            rescueStore.dbHelper.resetTable(RescuePort.class);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"resetTable ex: ", ""}));
            Log2.error(predef, new Object[]{e}, context, logger, "RescuePortManager");
        }
        FreePortManager portStore = profileManager.getPortStore();
        portStore.getClass();
        try {
            portStore.dbHelper.resetTable(FreePort.class);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"resetTable ex: ", ""}));
            Log2.error(predef, new Object[]{e}, context, logger, "FreePortManager");
        }
        AppContainer current = AppContainer.INSTANCE;
        ProfileManager presetManager = current.application.getProfileManager();
        presetManager.getClass();
        Logger logger = Logger.instance;
        LowPriorityImplicits implicits;
        StringContext context = new StringContext((implicits = Predef$.MODULE$)
                .wrapRefArray(new String[]{"import preset data..."}));
        Nil$ nil = Nil$.MODULE$;
        context.s((Seq) nil);
        logger.getClass();
        // The imports start only after all three table resets have been attempted, whether or not
        // each one succeeded.
        presetManager.importRescueProfiles();
        presetManager.importRescuePorts();
        presetManager.importFreePorts();
        presetManager.importFreeProfiles();
        presetManager.importVipProfiles();
        new StringContext(implicits.wrapRefArray(new String[]{"import preset data finish"})).s((Seq) nil);
        ProfileManager profileManager2 = current.application.getProfileManager();
        // Names are reassigned on freshly loaded lists, so the profiles just imported are
        // included.
        profileManager2.reassignProfileNames(profileManager2.loadFreeProfiles());
        profileManager2.reassignProfileNames(profileManager2.loadVipProfiles());
        // The action's result is whatever findBestProfile returns from the rebuilt profile set.
        return current.application.getProfileManager().findBestProfile();
    }
}
