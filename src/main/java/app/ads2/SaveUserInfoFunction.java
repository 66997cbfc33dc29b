package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Saves the info to both the API store and the app user store, then passes it on.
 */
public final class SaveUserInfoFunction extends AbstractFunction1<UserInfo, UserInfo> implements Serializable {
  public final AccountManager manager;

  public SaveUserInfoFunction(AccountManager manager) {
    this.manager = manager;
  }

  @Override
  public UserInfo apply(UserInfo v1) {
    UserInfo info = v1;
    manager.getApi().store.save_user(info);
    manager.app.userStore().saveUser(info);
    return info;
  }
}
