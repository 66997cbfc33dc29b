/*
 * For one profile, walks the shared list of ping results and has CpuStatsApplier copy the CPU
 * value from each result whose host matches. When several results match, the last one in the list
 * wins.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ProfileStatsUpdater extends AbstractFunction1<Profile, BoxedUnit> implements Serializable {
    public final List servers;

    @Override // scala.runtime.AbstractFunction1
    public final BoxedUnit apply(Profile profile) {
        this.servers.foreach(new CpuStatsApplier(profile));
        return BoxedUnit.UNIT;
    }

    public ProfileStatsUpdater(List list) {
        this.servers = list;
    }
}
