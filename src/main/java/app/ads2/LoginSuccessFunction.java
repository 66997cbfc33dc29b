/*
 * Login callback that logs the user's email, stores the joined result through
 * AccountManager.storeLogin, and enables that user so all others are disabled. It then returns the
 * result unchanged for later steps.
 */
package app.ads2;

import java.io.Serializable;

import app.billing2.Logger;
import app.servers.JoinedData;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;

public final class LoginSuccessFunction extends AbstractFunction1<JoinedData, JoinedData>
    implements Serializable {
  public final AccountManager owner;

  public final JoinedData apply(JoinedData result) {
    Logger.instance.info(
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"login user ", " success"}))
            .s(Predef$.MODULE$.genericWrapArray(new Object[]{result.userInfo.email()})));
    owner.storeLogin(result);
    // Must follow storeLogin so the stored login and the enabled user stay in step; enableUser
    // rewrites every stored user's flag.
    owner.app.getUserManager().enableUser(result.userInfo);
    return result;
  }

  public LoginSuccessFunction(AccountManager owner) {
    this.owner = owner;
  }
}
