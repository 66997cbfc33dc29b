/*
 * Predicate selecting profiles whose server type is exactly "rescue"; a null server type never
 * matches.
 */
package app.ads2;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RescueProfileFilter extends AbstractFunction1<Profile, Object>
    implements Serializable {
  public final Object apply(Profile profile) {
    String serverType = profile.serverType();
    String rescue = "rescue";
    return BoxesRunTime.boxToBoolean(serverType == null ? rescue == null : serverType.equals(rescue));
  }
}
