/*
 * Predicate for paid account users: an email that AppVersion accepts, that is not the free-user
 * email, and a trial value of exactly "0".
 */
package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import app.billing2.AppVersion;
import app.billing2.Timeouts;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PaidUserFilter extends AbstractFunction1<UserInfo, Object>
    implements Serializable {
  public final Object apply(UserInfo user) {
    return BoxesRunTime.boxToBoolean(
        AppVersion.isValidEmail(
            user.email()) &&
            !(Timeouts.instance.FREE_USER_EMAIL().equals(
                user.email())) &&
            "0".equals(user.trial()));
  }
}
