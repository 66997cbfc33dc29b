package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Saves the info through the API client's user store and the app's user store (the same
 * database, so the second save updates the row the first wrote), then passes it on.
 */
public final class SaveUserInfoFunction extends AbstractFunction1<UserInfo, UserInfo> implements Serializable {
  public final AccountManager manager;

  public SaveUserInfoFunction(AccountManager manager) {
    this.manager = manager;
  }

  @Override
  public UserInfo apply(UserInfo v1) {
    UserInfo info = v1;
    manager.getApi().store.saveUser(info);
    manager.app.getUserManager().saveUser(info);
    return info;
  }
}
