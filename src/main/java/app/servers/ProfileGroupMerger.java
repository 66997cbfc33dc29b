/*
 * Merges one named group of remote profiles into the locally stored profiles of the same group.
 * Local profiles come from the store for rescue or from the profile manager for vip and free. Both
 * lists are then split into profiles to update, delete and add. Updates and deletions each run in
 * their own database transaction, and additions are saved after both.
 */
package app.servers;

import app.ads2.FreePortUpdater;
import app.ads2.ProfileInListFilter;
import app.ads2.ProfileInListFilterAlt;
import app.ads2.ProfileInListFilterAltTwo;
import app.ads2.ProfileManager;
import app.ads2.ServerSync;
import app.billing2.Logger;
import app.billing2.Markers;
import app.core.AppContainer;
import app.lifecycle.DeleteProfilesTask;
import app.lifecycle.ProfileStore;
import app.lifecycle.UpdateProfilesTask;
import com.github.shadowsocks.database.Profile;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.Tuple2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class ProfileGroupMerger extends AbstractFunction1<Tuple2<String, List<Profile>>, BoxedUnit> implements Serializable {
    @Override
    public final BoxedUnit apply(final Tuple2<String, List<Profile>> entry) {
        try {
            // An empty remote group is skipped, so a response without profiles for a group never
            // deletes that group's local profiles.
            if (entry._2().nonEmpty()) {
                String groupName = entry._1();
                Markers markers = Markers.instance;
                markers.getClass();
                List groupProfiles;
                // Only rescue, vip and free are accepted; any other group name throws MatchError,
                // which propagates out of apply.
                if ("rescue".equals(groupName)) {
                    groupProfiles = AppContainer.INSTANCE.application.getProfileManager().getProfileStore().getProfilesByType("rescue");
                } else if ("vip".equals(groupName)) {
                    groupProfiles = AppContainer.INSTANCE.application.getProfileManager().loadVipProfiles();
                } else {
                    if (!"free".equals(groupName)) {
                        throw new MatchError(groupName);
                    }
                    groupProfiles = AppContainer.INSTANCE.application.getProfileManager().loadFreeProfiles();
                }
                List list = groupProfiles;
                ProfileManager pm = AppContainer.INSTANCE.application.getProfileManager();
                String remoteProfiles = entry._1();
                Logger invoke = Logger.instance;
                StringContext format = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"merge ", " remote ", " profiles into local ", " profiles"}));
                format.s(Predef$.MODULE$.genericWrapArray(new Object[]{remoteProfiles, BoxesRunTime.boxToInteger(entry._2().size()),
                        BoxesRunTime.boxToInteger(list.size())}));
                invoke.getClass();
                ServerSync sync = new ServerSync(pm, list);
                // ServerSync is applied to every remote profile, with the local list, before the
                // lists are split below.
                entry._2().foreach(sync);
                // toDelete and toAdd are both derived from this list, so it must be computed
                // first.
                List<Profile> toUpdate = (List<Profile>) list.filter(new ProfileInListFilter(entry._2()));
                List<Profile> toDelete = (List<Profile>) list.filterNot(new ProfileInListFilterAlt(toUpdate));
                List<Profile> toAdd = (List<Profile>) entry._2().filterNot(new ProfileInListFilterAltTwo(toUpdate));
                List<Object> freePorts = pm.getFreePorts();
                FreePortUpdater portUpdater = new FreePortUpdater(pm, freePorts);
                // FreePortUpdater runs over the update set before it is written, so any change it
                // makes reaches the database.
                toUpdate.foreach(portUpdater);
                ProfileStore updateStore = pm.getProfileStore();
                OrmLiteSqliteOpenHelper updateHelper = updateStore.dbHelper;
                UpdateProfilesTask updateTask = new UpdateProfilesTask(updateStore, toUpdate);
                // Updates and deletions use separate transactions: a failed delete does not roll
                // back updates that are already committed.
                TransactionManager.callInTransaction(updateHelper.getConnectionSource(), updateTask);
                ProfileStore deleteStore = pm.getProfileStore();
                OrmLiteSqliteOpenHelper deleteHelper = deleteStore.dbHelper;
                DeleteProfilesTask deleteTask = new DeleteProfilesTask(deleteStore, toDelete);
                TransactionManager.callInTransaction(deleteHelper.getConnectionSource(), deleteTask);
                // New profiles are saved after deletions and outside both transactions.
                pm.saveProfiles(toAdd);
            }
            return BoxedUnit.UNIT;
        } catch (Throwable thrown) {
            // Any failure, including database errors and MatchError, reaches the caller unchanged
            // rather than wrapped.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
