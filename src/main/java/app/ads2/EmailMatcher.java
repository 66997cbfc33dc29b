/*
 * Predicate for UserInfo that matches users whose email equals the stored email, treating two null
 * emails as equal.
 */
package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmailMatcher extends AbstractFunction1<UserInfo, Object>
    implements Serializable {
  public final String email;

  public EmailMatcher(String email) {
    this.email = email;
  }

  /**
   * Null-safe comparison: a null user email matches only a null target, so this never throws for a
   * missing email.
   */
  public final Object apply(UserInfo user) {
    return BoxesRunTime.boxToBoolean(user.email() == null ?
           email == null : user.email().equals(email));
  }
}
