/*
 * Future step that passes a login result to the manager's storeLogin and returns it unchanged;
 * unlike the save step in loginFreeUser, it saves no user row.
 */
package app.ads2;

import java.io.Serializable;

import app.servers.JoinedData;
import scala.runtime.AbstractFunction1;

public final class LoginResultStoreFunction extends AbstractFunction1<JoinedData, JoinedData> implements Serializable {
  public final AccountManager manager;


  public LoginResultStoreFunction(AccountManager manager) {
    this.manager = manager;
  }


  @Override
  public JoinedData apply(JoinedData joined) {
    manager.storeLogin(joined);
    return joined;
  }
}
