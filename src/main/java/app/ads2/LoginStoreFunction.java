/*
 * Chain step that applies a login result to the API client through storeLogin and passes the same
 * JoinedData on; the user manager is not touched.
 */
package app.ads2;

import java.io.Serializable;

import app.servers.JoinedData;
import scala.runtime.AbstractFunction1;

public final class LoginStoreFunction extends AbstractFunction1<JoinedData, JoinedData> implements Serializable {
  public final AccountManager manager;

  public LoginStoreFunction(AccountManager manager) {
    this.manager = manager;
  }

  @Override
  public JoinedData apply(JoinedData joined) {
    manager.storeLogin(joined);
    return joined;
  }
}
