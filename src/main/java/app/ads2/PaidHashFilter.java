/*
 * Predicate for paid hash users: a 32-character email that AppVersion does not accept as an email
 * address, and a trial value of exactly "0".
 */
package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import app.billing2.AppVersion;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PaidHashFilter extends AbstractFunction1<UserInfo, Object>
    implements Serializable {
  public final Object apply(UserInfo user) {
    // The length is checked first, so a null email throws here rather than reaching isValidEmail.
    return BoxesRunTime.boxToBoolean(
        user.email().length() == 32 && !(
            AppVersion.isValidEmail(user.email())) &&
            "0".equals(user.trial()));
  }
}
