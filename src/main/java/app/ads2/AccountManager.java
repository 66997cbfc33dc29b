/*
 * Handles account login and user-info refresh through one lazily built ProfileSync client. Each
 * login path turns a server reply into JoinedData and, when asked to save, hands it to the client
 * through storeLogin and saves the user row through the app's user manager. fetchUserInfo does the
 * same for UserInfo, but saves only through the client's store. Follow-up steps run on the
 * application's execution context, while reply decoding runs on the client's own. Methods that
 * need an enabled user return a failed future with NoEnabledUserError when there is none.
 */
package app.ads2;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing2.Timeouts;
import app.core.AppContainer;
import app.billing2.Log2;
import app.servers.JoinedData;
import app.servers.EmptyStringDefault;
import app.servers.ProfileSync;
import app.servers.ServerExtractor;
import app.servers.UserInfoExtractor;

/** Manages user login and synchronization with the VPN server */
public final class AccountManager {
  public final String tag = AccountManager.class.getSimpleName();
  public final ShadowsocksApplication app;
  /**
   * Taken from the application once, so every map step added here runs on the same executor.
   */
  public final ExecutionContextExecutor executor;

  /**
   * Volatile so that a thread seeing true also sees the api assigned before it.
   */
  public volatile boolean apiReady = false;
  public ProfileSync api = null;

  public AccountManager(ShadowsocksApplication app) {
    this.app = app;
    this.executor = app.executionContext;
  }


  /**
   * Double-checked lazy creation: the first caller builds the client under the lock, and later
   * callers read api without locking. apiReady is set only after api is assigned. If two first
   * callers race, the second enters the lock, finds apiReady true and reuses the same client.
   */
  public final ProfileSync getApi() {
    if (apiReady) {
      return api;
    } else {
      synchronized (this) {
        if (!apiReady) {
          api = new ProfileSync();
          apiReady = true;
        }
      }
      return api;
    }
  }


  /**
   * Fetches joined data for the user the user manager reports as enabled; with no such user it
   * returns an already failed future rather than throwing.
   */
  public final Future<JoinedData> loginActiveUser() {
    final Option<UserInfo> activeUser = app.getUserManager().findEnabledUser();
    if (activeUser instanceof Some) {
      final UserInfo user = ((Some<UserInfo>) activeUser).x();
      return getApi().fetchUserData(user);
    } else if (None$.MODULE$.equals(activeUser)) {
      return Future$.MODULE$.failed(new LocalizedError.NoEnabledUserError("no enabled user"));
    } else {
      // Reached only when the value is neither Some nor None, for example null.
      throw new MatchError(activeUser);
    }
  }


  /** Log in a free user */
  public final Future<JoinedData> loginFreeUser(final boolean saveLogin) {
    // The save step runs only after the login future succeeds, so a failed login saves nothing.
    Future<JoinedData> result = getApi().login(Timeouts.instance.FREE_USER_EMAIL(), "<free-user-password>")
        .map(new AbstractFunction1<JoinedData, JoinedData>() {
              @Override
              public JoinedData apply(JoinedData joined) {
                if (saveLogin) {
                  storeLogin(joined);
                  app.getUserManager().saveUser(joined.userInfo);
                }
                return joined;
              }
            },
            executor);

    return result;
  }


  /** Log in with Android SSAID */
  public final Future<JoinedData> loginSsaid(final boolean saveLogin) {
    // Only JSONException from building the credentials is caught, and it is rethrown unchecked;
    // errors after the request is sent arrive in the returned future instead.
    try {
      final ProfileSync sync = getApi();
      final AppContainer container = AppContainer.INSTANCE;
      final String aid = container.application.accountCrypto().hashAccount();
      final String passwd = container.application.accountCrypto().derivePassword();
      final JSONObject credentials = new JSONObject();
      credentials.put("aid", aid);
      credentials.put("passwd", passwd);
      // If quickEncrypt yields nothing, the value from EmptyStringDefault is sent as the payload,
      // so the request still goes out.
      final String payload = (String) container.application.accountCrypto().quickEncrypt(credentials.toString())
          .getOrElse(new EmptyStringDefault());
      // Sent with id 0 and an empty cookie string; ServerExtractor turns the reply into JoinedData
      // on the client's own executor.
      return sync.send(ProfileSync.buildRequest(0, "SSAID_LOGIN",
              "auth/aid_login_get_joined_download_v2", payload, ""))
          .map(new ServerExtractor(), sync.executionContext)
          .map(new AbstractFunction1<JoinedData, JoinedData>() {
                @Override
                public JoinedData apply(JoinedData joined) {
                  final StringContext context = new StringContext(
                      Predef$.MODULE$.wrapRefArray(new String[]{"login SSAID ", " success"}));
                  // Logs the email from the reply before anything is saved.
                  Log2.debug(Predef$.MODULE$, new Object[]{joined.userInfo.email()}, context, Logger.instance);
                  if (saveLogin) {
                    storeLogin(joined);
                    app.getUserManager().saveUser(joined.userInfo);
                  }
                  return joined;
                }
              },
              executor);
    } catch (JSONException e) {
      throw rethrow(e);
    }
  }


  /**
   * Fetches fresh info for the enabled user using its cookies and saves it through the API
   * client's user store.
   */
  public final Future<UserInfo> fetchUserInfo() {
    final Option<UserInfo> activeUser = app.getUserManager().findEnabledUser();
    if (activeUser instanceof Some) {
      final UserInfo user = ((Some<UserInfo>) activeUser).x();
      final ProfileSync sync = getApi();
      final StringContext context = new StringContext(
          Predef$.MODULE$.wrapRefArray(new String[]{"fetching user ", " info..."}));
      Log2.debug(Predef$.MODULE$, new Object[]{user.email()}, context, Logger.instance);
      // Sends the enabled user's id and stored cookies; UserInfoExtractor parses the reply before
      // the save step.
      return sync.send(ProfileSync.buildRequest(user.id(), "USERINFO", "user/user_info_v2", "", user.cookies()))
          .map(new UserInfoExtractor(), sync.executionContext)
          .map(new AbstractFunction1<UserInfo, UserInfo>() {
            @Override
            public UserInfo apply(UserInfo userInfo) {
              getApi().store.saveUser(userInfo);
              return userInfo;
            }
          }, executor);
    } else if (None$.MODULE$.equals(activeUser)) {
      return Future$.MODULE$.failed(new LocalizedError.NoEnabledUserError("no enabled user"));
    } else {
      throw new MatchError(activeUser);
    }
  }

  /**
   * Also used by LoginStoreFunction and LoginResultStoreFunction, so all login results reach the
   * same lazily built client.
   */
  public final void storeLogin(JoinedData joined) {
    getApi().applyResult(joined);
  }

  /** Rethrows a checked exception without wrapping it */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception escape with its own type; the return type exists
    // only so callers can write throw rethrow(e).
    throw (T) thrown;
  }
}
