/*
 * Callback run on a joined login result once a purchase token has been bound to an account. It
 * logs the user's email and records the token in the key store under "last_bind_purchase_token".
 * It then hands the result to AccountManager.storeLogin, enables that user through the app's
 * UserManager, and returns the same JoinedData.
 */
package app.ads2;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import app.billing2.Logger;
import app.lifecycle.KeyInfoObserver;
import app.servers.JoinedData;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;

public final class BindPurchaseFunction extends AbstractFunction1<JoinedData, Object>
    implements Serializable {
  public final AccountManager accountManager;
  /**
   * Token recorded in the key store whenever apply runs.
   */
  public final String purchaseToken;

  public BindPurchaseFunction(
      AccountManager accountManager,
      String purchaseToken) {
    this.accountManager = accountManager;
    this.purchaseToken = purchaseToken;
  }

  public final Object apply(JoinedData result) {
    UserInfo user = result.userInfo;
    Logger.instance.info(
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user ",
                                                   " bind purchase token success, enable user"}))
            .s(Predef$.MODULE$.genericWrapArray(
                new Object[]{user.email()})));
    String token = purchaseToken;
    KeyInfoObserver store = accountManager
        .app.getDataStore().store;
    // The token is written before the login is stored and the user enabled, so it is already
    // persisted if either of those later calls throws.
    store.saveKeyInfo(
        "last_bind_purchase_token", token);
    accountManager.storeLogin(result);
    // Marks this user enabled and every other stored user disabled; see UserManager.enableUser.
    accountManager.app.getUserManager().enableUser(user);
    // passed on whole: the SSAID binding's BindPurchaseHandler reads the joined data
    return result;
  }
}
