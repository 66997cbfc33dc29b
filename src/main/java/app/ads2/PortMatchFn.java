/*
 * Predicate that matches a profile whose id equals the targetId given at construction;
 * findProfileById passes it to find, which stops at the first match.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PortMatchFn extends AbstractFunction1<Profile, Object> implements Serializable {
  public final int targetId;
  
  public final Object apply(final Profile profile) {
    return BoxesRunTime.boxToBoolean(profile.id() == this.targetId);
  }
  
  public PortMatchFn(final int targetId) {
    super();
    this.targetId = targetId;
  }
}
