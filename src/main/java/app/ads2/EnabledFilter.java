/*
 * Predicate that is true for users whose enabled flag is set; UserManager.findEnabledUser uses it
 * to pick the first enabled stored user.
 */
package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EnabledFilter extends AbstractFunction1<UserInfo, Object>
    implements Serializable {
  public final Object apply(UserInfo user) {
    return BoxesRunTime.boxToBoolean(user.enabled());
  }
}
