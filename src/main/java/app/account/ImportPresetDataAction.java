package app.account;

import com.github.shadowsocks.database.FreePort;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.RescuePort;
import com.github.shadowsocks.database.UserInfo;

import app.core.AppContainer;
import logging.Log2;
import managers.ProfileManager;
import stores.FreePortStore;
import stores.ProfileStore;
import stores.RescuePortStore;
import app.billing2.Logger;

import java.io.Serializable;

import scala.LowPriorityImplicits;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction0;

/**
 * Resets the local user, profile, rescue port and free port tables, then reloads preset data and
 * returns the best profile.
 */
public final class ImportPresetDataAction extends AbstractFunction0 implements Serializable {
    @Override
    public final Object apply() {
        AppContainer container = AppContainer.instance;
        // The preset flag is cleared before anything is dropped, so a failure midway still leaves
        // it cleared.
        container.services.getPrefs().setPresetFlag(false);
        // The user table drop is not guarded, so an exception here aborts the whole reset.
        container.services.getUserStore().getUserDao().dbHelper.dropTable(UserInfo.class);
        container.services.getUserStore().enableFreeUser();
        ProfileManager profileManager = container.services.getProfileManager();
        ProfileStore profileStore = profileManager.getProfileStore();
        profileStore.getClass();
        // Each profile-related drop is guarded separately; a failure is logged under its manager's
        // tag and the next table is still dropped.
        try {
            profileStore.dbHelper.dropTable(Profile.class);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"resetTable ex: ", ""}));
            Log2.logTagged(predef, new Object[]{e}, context, logger, "ProfileManager");
        }
        RescuePortStore rescueStore = profileManager.getRescueStore();
        rescueStore.getClass();
        try {
            rescueStore.dbHelper.dropTable(RescuePort.class);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"resetTable ex: ", ""}));
            Log2.logTagged(predef, new Object[]{e}, context, logger, "RescuePortManager");
        }
        FreePortStore portStore = profileManager.getPortStore();
        portStore.getClass();
        try {
            portStore.dbHelper.dropTable(FreePort.class);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"resetTable ex: ", ""}));
            Log2.logTagged(predef, new Object[]{e}, context, logger, "FreePortManager");
        }
        AppContainer current = AppContainer.instance;
        ProfileManager presetManager = current.services.getProfileManager();
        presetManager.getClass();
        Logger logger = Logger.instance;
        LowPriorityImplicits implicits;
        StringContext context = new StringContext((implicits = Predef$.MODULE$)
                .wrapRefArray(new String[]{"import preset data..."}));
        Nil$ nil = Nil$.MODULE$;
        context.s((Seq) nil);
        logger.getClass();
        // Imports run in this order after every table is dropped, so they fill empty tables.
        presetManager.importPresetProfiles();
        presetManager.importPresetRescuePorts();
        presetManager.importPresetFreePorts();
        presetManager.importPresetFreeProfiles();
        presetManager.importPresetVipProfiles();
        new StringContext(implicits.wrapRefArray(new String[]{"import preset data finish"})).s((Seq) nil);
        ProfileManager profileManager2 = current.services.getProfileManager();
        // Country names are reassigned only after the free and VIP profiles are imported, since it
        // works on the loaded lists.
        profileManager2.reassignCountryNames(profileManager2.loadFreeProfiles());
        profileManager2.reassignCountryNames(profileManager2.loadVipProfiles());
        return current.services.getProfileManager().findBestProfile();
    }
}
