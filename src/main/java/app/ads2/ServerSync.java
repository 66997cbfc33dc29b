/*
 * Copies server types between profile lists. For each profile it is applied to, the nested
 * ProfileUpdater scans the stored list, so n applications over m listed profiles make n×m
 * comparisons.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import app.billing2.Logger;

import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ServerSync extends AbstractFunction1<Profile, BoxedUnit> implements Serializable
{
    public final ProfileManager fwd;
    public final List<Profile> profiles;

    public ServerSync(ProfileManager fwd, List<Profile> profiles) {
        this.fwd = fwd;
        this.profiles = profiles;
    }

    @Override
    public final BoxedUnit apply(Profile profile) {
        // Every listed profile is checked, so several listed profiles with the same host are each
        // updated.
        profiles.foreach(new ProfileUpdater(profile));
        return BoxedUnit.UNIT;
    }

    @SuppressWarnings("serial")
    public final class ProfileUpdater extends AbstractFunction1<Profile, BoxedUnit> implements Serializable
    {
        public final Profile profile;

        public ProfileUpdater(Profile p) {
            profile = p;
        }

        @Override
        public final BoxedUnit apply(Profile p) {
            String lh = profile.host();
            String rh = p.host();
            // Host match is null-safe, so two null hosts count as equal.
            if (lh == null ? rh == null : lh.equals(rh)) {
                String ls = profile.serverType();
                String rs = p.serverType();
                // Writes only when the types differ. For example, with argument host "h" and type
                // "vip" and a listed profile "h" with type "free", the listed one becomes "vip"
                // and is saved. If both are "vip", nothing is written or logged.
                if (ls == null ? rs != null : !ls.equals(rs)) {
                    p.serverType_$eq(profile.serverType());
                    // Persists immediately through the manager's profile store, one update per
                    // changed profile.
                    fwd.getProfileStore().updateProfile(p);
                    String tag = fwd.tag;
                    Predef$ o = Predef$.MODULE$;
                    StringContext context = new StringContext(o.wrapRefArray(
                            new String[]{"find local serverType different with remote, updated: ", ""}));
                    Log2.debug(o, new Object[]{p.details()}, context, Logger.instance);
                }
            }

            return BoxedUnit.UNIT;
        }
    }
}
