package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Saves the info through the API client's user store, then returns it.
 */
public final class CacheUserInfoFunction extends AbstractFunction1<UserInfo, UserInfo> implements Serializable {
  public final AccountManager manager;

  public CacheUserInfoFunction(AccountManager manager) {
    this.manager = manager;
  }

  @Override
  public UserInfo apply(UserInfo v1) {
    UserInfo userInfo = v1;
    manager.getApi().store.saveUser(userInfo);
    return userInfo;
  }
}
