/*
 * Predicate matching the shared free-user account that has no cookies yet: the email must equal
 * Timeouts' FREE_USER_EMAIL, null-safe, and the cookies string must be empty.
 */
package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import app.billing2.Timeouts;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FreeUnboundFilter extends AbstractFunction1<UserInfo, Object>
    implements Serializable {
  public final Object apply(UserInfo user) {
    String email = user.email();
    String freeEmail = Timeouts.instance.FREE_USER_EMAIL();
    return BoxesRunTime.boxToBoolean(
        (email == null ? freeEmail == null : email.equals(freeEmail)) &&
        user.cookies().isEmpty());
  }
}
