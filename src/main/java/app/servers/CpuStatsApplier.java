/*
 * Copies a ping result's CPU figure onto the profile given at construction, but only when the
 * result's host equals the profile's host. ProfileStatsUpdater runs one of these over every result
 * for each profile.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class CpuStatsApplier extends AbstractFunction1<PingResult, BoxedUnit> implements Serializable {
    public final Profile profile;

    @Override // scala.runtime.AbstractFunction1
    public final BoxedUnit apply(PingResult pingResult) {
        String host = this.profile.host();
        // A null profile host matches only a null result host, and any other mismatch returns
        // without touching the profile.
        if (host == null) {
            if (pingResult.host != null) {
                return BoxedUnit.UNIT;
            }
        } else if (!host.equals(pingResult.host)) {
            return BoxedUnit.UNIT;
        }
        this.profile.cpu_$eq(pingResult.cpu);
        return BoxedUnit.UNIT;
    }

    public CpuStatsApplier(Profile profile) {
        this.profile = profile;
    }
}
