/*
 * Marks each profile as a "vip" server; importVipProfiles applies it to every imported vip profile
 * before saving.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class VipServerTypeSetter extends AbstractFunction1<Profile, BoxedUnit> implements Serializable {
  public final BoxedUnit apply(final Profile p) {
    p.serverType_$eq("vip");
    return BoxedUnit.UNIT;
  }
}
