/*
 * Login callback that only passes the joined result to AccountManager.storeLogin and returns it;
 * unlike LoginSuccessFunction it neither logs nor changes any user's enabled flag.
 */
package app.ads2;

import java.io.Serializable;

import app.servers.JoinedData;

import scala.runtime.AbstractFunction1;

public final class EnableUserFunction extends AbstractFunction1<JoinedData, Object>
    implements Serializable {
  public final AccountManager accountManager;

  public EnableUserFunction(AccountManager accountManager) {
    this.accountManager = accountManager;
  }

  public final Object apply(JoinedData result) {
    accountManager.storeLogin(result);
    return result;
  }
}
