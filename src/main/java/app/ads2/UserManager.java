/*
 * Keeps the local user table and answers questions about the account that is currently active.
 * Every lookup loads all rows through the lazily built UserInfoManager and filters them in memory
 * with the predicate classes. saveUser updates a row whose email matches or else creates one.
 * enableUser sets the enabled flag on exactly the rows matching one email and clears it on all
 * others. classifyUser maps email and trial values to a user type, and the type, remaining-hours
 * and paid checks build on it for whichever user findEnabledUser returns first.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.UserInfo;

import app.billing2.AppVersion;
import app.billing2.CookieSetter;
import app.billing2.ExpiryParser;
import app.billing2.Logger;
import app.billing2.Timeouts;
import app.billing2.UserTypes;
import app.lifecycle.UserInfoManager;
import app.servers.UidCookieExtractor;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.ObjectRef;
import scala.util.Failure;
import scala.util.Try;
import scala.util.Try$;

// - enable user feature
// - database & status check
// - find by email
public final class UserManager {

  /**
   * Log tag used for Android error logs; other messages go through Logger.
   */
  public final String tag = UserManager.class.getSimpleName();

  public Context context;

  /**
   * Bit 0 is set once database has been built; volatile so the first, unlocked check in
   * getDatabase sees another thread's write.
   */
  public volatile byte initFlags;

  public UserManager(ShadowsocksApplication mContext) {
    this.context = mContext;
  }

  // ------------------------------------------------------------
  // Local User Management
  // ------------------------------------------------------------

  public UserInfoManager getDatabase() {
    // Double-checked locking: the unlocked test avoids synchronizing after setup, and the locked
    // re-test keeps two racing threads from each building a UserInfoManager.
    if ((initFlags & 1) == 0) {
      synchronized (this) {
        if ((initFlags & 1) == 0) {
          database = new UserInfoManager(new DatabaseHelper(context));
          initFlags |= 1;
        }
      }
      // The context is only needed to build the DatabaseHelper, so the reference is dropped after
      // the first initialization.
      context = null;
    }
    return database;
  }

  /**
   * Assigned only inside getDatabase, so read it through getDatabase rather than directly.
   */
  public UserInfoManager database;
  // ------------------------------------------------------------
  // CREATE OR UPDATE USER
  // ------------------------------------------------------------

  public void saveUser(UserInfo user) {
    // Lookup is by email, so two saves carrying the same email end up as one stored row.
    Option<UserInfo> storedUser = findUserByEmail(user.email());
    if (storedUser instanceof Some) {
      // email match, update user info
      UserInfo oldUser = ((Some<UserInfo>) storedUser).x();
      Logger.instance.info(
          new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user [", "] exist, update user"}))
              .s(Predef$.MODULE$.genericWrapArray(new Object[]{user.email()})));
      // Copying the stored id makes updateUser overwrite the existing row instead of adding a
      // duplicate; the stored enabled flag is kept, since parsed server answers carry none.
      user.id_$eq(oldUser.id());
      user.enabled_$eq(oldUser.enabled());
      updateUser(user);

    } else {
      // create new user
      Logger.instance.info(
          new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"create user [", "]"}))
              .s(Predef$.MODULE$.genericWrapArray(new Object[]{user.email()})));
      getDatabase().createUserInfo(user);
    }
  }

  /**
   * Writes the row identified by user.id; callers must supply an id taken from the database, as
   * saveUser does.
   */
  public void updateUser(UserInfo user) {
    Logger.instance.info(
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"update user: [", "]"}))
            .s(Predef$.MODULE$.genericWrapArray(new Object[]{user.short_()})));
    getDatabase().updateUser(user);
  }

  // ------------------------------------------------------------
  // USER ENABLE AND DISABLE
  // ------------------------------------------------------------

  public boolean deleteUserByEmail(String email) {
    // Deletes only the first row with this email, as found by findUserByEmail.
    Option<UserInfo> user = findUserByEmail(email);
    if (user instanceof Some) {
      return getDatabase().deleteUser(((Some<UserInfo>) user).x().id());
    } else if (None$.MODULE$.equals(user)) {
      // Nothing to delete counts as success, so the result is false only when deleteUser itself
      // reports false.
      return true;
    } else {
      throw new MatchError(user);
    }
  }

  /**
   * Enabled user info may not persistent in the local database,
   * The userManager will create a default user info for them.
   */

  public void enableDefaultUser() {
    final UserInfo user;
    // Looks for the stored free-user row; when none exists, a new UserInfo carrying the free email
    // is saved, then that user is enabled.
    Option<UserInfo> freeUser = getDatabase().getAllUsers().find(new FreeUserFilter());
    if (freeUser instanceof Some) {
      enableUser(((Some<UserInfo>) freeUser).x());
    } else {
      freeUser = getDatabase().getAllUsers().find(new FreeUserFilter());
      if (freeUser instanceof Some) {
        user = ((Some<UserInfo>) freeUser).x();
      } else {
        // Only the email is set; every other field keeps the defaults of a new UserInfo.
        user = new UserInfo();
        user.email_$eq(Timeouts.instance.FREE_USER_EMAIL());
        saveUser(user);
      }
      enableUser(user);
    }
  }

  public void enableUser(final UserInfo user) {
    Logger.instance.info(
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"enable user [", "]"}))
            .s(Predef$.MODULE$.genericWrapArray(new Object[]{user.email()})));
    // Every stored row is rewritten. For example, with rows a, b and the free user, enabling b
    // leaves a false, b true and free false. If the given email is not stored, every row ends up
    // disabled.
    getDatabase().getAllUsers().foreach(
        new AbstractFunction1<UserInfo, BoxedUnit>() {
          @Override
          public BoxedUnit apply(final UserInfo u) {
            boolean enabled;
            if (u.email() == null) {
              enabled = user.email() == null;
            } else {
              enabled = u.email().equals(user.email());
            }
            u.enabled_$eq(enabled);
            getDatabase().updateUser(u);
            return BoxedUnit.UNIT;
          }
        }
    );
  }

  // ------------------------------------------------------------
  // USER STATUS
  // ------------------------------------------------------------

  /**
   * return user with specific email;
   */
  public Option<UserInfo> findUserByEmail(final String email) {
    // Returns the first row in getAllUsers order whose email matches, or None; a null email
    // matches only rows with a null email.
    return getDatabase().getAllUsers().find(new EmailMatcher(email));
  }

  /**
   * return user which is enabled in local database.
   */
  public Option<UserInfo> findEnabledUser() {
    // If several rows are enabled, only the first in getAllUsers order is returned, and every
    // status method below relies on that one.
    return getDatabase().getAllUsers().find(new EnabledFilter());
  }

  public Option<UserInfo> findUnpaidTrialUser() {
    return getDatabase().getAllUsers().find(new UnpaidHashFilter());
  }

  /**
   * Reads the uid stored in the cookies of the user with the given email.
   */
  public Try<Object> getUidByEmail(String email) {
    // Returns a Failure when no user has this email; otherwise the result of parsing the uid found
    // in the user's cookies.
    Option<UserInfo> user = findUserByEmail(email);
    if (user instanceof Some) {
      UserInfo userInfo = ((Some<UserInfo>) user).x();
      String cookies = userInfo.cookies();
      // Mutable holder that UidCookieExtractor can fill while walking the parsed cookies; it
      // starts empty.
      ObjectRef<String> uid = ObjectRef.create("");
      // An empty cookies string is not parsed, so uid stays empty.
      if (new StringOps(Predef$.MODULE$.augmentString(cookies)).nonEmpty()) {
        CookieSetter.parseCookies(cookies).foreach(new UidCookieExtractor(uid));
      }
      // If no uid was found the empty text fails toInt, so the Try is a Failure and nothing is
      // thrown.
      return Try$.MODULE$.apply(new IdParser(uid.elem));
    } else if (None$.MODULE$.equals(user)) {
      return new Failure<>(new Exception("user not found"));
    } else {
      throw new MatchError(user);
    }
  }

  // ------------------------------------------------------------
  // get user info
  // ------------------------------------------------------------
  public String classifyUser(UserInfo user) {
    String freeEmail = Timeouts.instance.FREE_USER_EMAIL();

    // The free email is tested first, so the free account is FREE_USER whatever its trial value.
    if (freeEmail == null ? user.email() == null : freeEmail.equals(user.email())) {
      return UserTypes.instance.FREE_USER();
    }

    // Order matters: any 32-character email is classed as a hash user before the address check.
    // For example, email of length 32 with trial "0" is PAID_HASH_USER. Trial values other than
    // "0" or "1" fall through to the error log.
    if (user.email().length() == 32 && "1".equals(user.trial())) {
      return UserTypes.instance.UNPAID_HASH_USER();
    } else if (user.email().length() == 32 && "0".equals(user.trial())) {
      return UserTypes.instance.PAID_HASH_USER();
    } else if (AppVersion.isValidEmail(user.email()) && "1".equals(user.trial())) {
      return UserTypes.instance.UNPAID_VIP_USER();
    } else if (AppVersion.isValidEmail(user.email()) && "0".equals(user.trial())) {
      return UserTypes.instance.PAID_VIP_USER();
    }

    Log.e(tag,
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"unexpected user: ",
                                                                    " ",
                                                                    ""}))
            .s(
                Predef$.MODULE$.genericWrapArray(
                    new Object[]{user.email(), user.trial()})));
    // Unrecognised combinations are reported as NO_ENABLED_USER, the same type returned when no
    // user is enabled.
    return UserTypes.instance.NO_ENABLED_USER();
  }

  /**
   * Classifies whichever user findEnabledUser returns, or NO_ENABLED_USER after logging if none is
   * enabled.
   */
  public String getUserType() {
    Option<UserInfo> user = findEnabledUser();
    if (user instanceof Some) {
      return classifyUser(((Some<UserInfo>) user).x());
    } else if (None$.MODULE$.equals(user)) {
      Log.e(tag, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"no enabled user"}))
                     .s((Seq) Nil$.MODULE$));
      return UserTypes.instance.NO_ENABLED_USER();
    } else {
      throw new MatchError(user);
    }
  }

  /**
   * Hours remain only for a paid hash or paid VIP user, taken from that user's expire_in. Every
   * other type, and having no enabled user, gives 0.
   */
  public long getRemainingHours() {
    long hours = 0l;
    Option<UserInfo> user = findEnabledUser();
    if (user instanceof Some) {
      UserInfo userInfo = ((Some<UserInfo>) user).x();
      String userType = classifyUser(userInfo);
      // Compares against the type names as literal strings, so these must equal the values
      // UserTypes returns.
      if ("PAID_HASH_USER".equals(
              userType) ||
          "PAID_VIP_USER".equals(userType)) {
        hours = ExpiryParser.INSTANCE.parse(
            userInfo.expire_in()).toHours();
      } else {
        hours = 0l;
      }
    } else if (None$.MODULE$.equals(user)) {
      hours = 0L;
    } else {
      throw new MatchError(user);
    }
    return hours;
  }

  /**
   * Uses AppVersion.isVipEmail on the enabled user's email rather than classifyUser, so it ignores
   * the trial value and expiry.
   */
  public boolean isVipUser() {
    final boolean isVip;
    Option<UserInfo> enabledUser = findEnabledUser();
    if (enabledUser instanceof Some) {
      isVip = AppVersion.isVipEmail(
          ((Some<UserInfo>) enabledUser).x().email());
    } else {
      isVip = false;
    }
    return isVip;
  }

  /**
   * True only when the enabled user is classified FREE_USER; with no enabled user it is false.
   */
  public boolean isFreeUser() {
    String userType = getUserType();
    return "FREE_USER".equals(userType);
  }

  /**
   * paid but not expire. including vip
   */
  public boolean isPaidActive() {
    // Active means classified as paid and with an expiry that is not negative, so an expiry of
    // exactly zero still counts as active.
    Option<UserInfo> enabledUser = findEnabledUser();
    if (enabledUser instanceof Some) {
      UserInfo user = ((Some<UserInfo>) enabledUser).x();
      String userType = classifyUser(user);
      boolean paidActive;
      if (("PAID_HASH_USER".equals(
              userType) ||
          "PAID_VIP_USER".equals(userType))) {
        paidActive = !ExpiryParser.INSTANCE.parse(
            user.expire_in()).isNegative();
      } else {
        paidActive = false;
      }
      return paidActive;

    } else if (None$.MODULE$.equals(enabledUser)) {
      return false;
    } else {
      throw new MatchError(enabledUser);
    }
  }

  /**
   * Type-only check that ignores expiry, unlike isPaidActive.
   */
  public boolean isPaidUser() {
    String userType = getUserType();
    return "PAID_HASH_USER".equals(
        userType) ||
        "PAID_VIP_USER".equals(userType);
  }

  /**
   * Exact negation of isPaidUser, so having no enabled user or an unexpected user counts as not
   * paid.
   */
  public boolean isNotPaidUser() {
    String userType = getUserType();
    return
        !"PAID_HASH_USER".equals(userType) &&
            !"PAID_VIP_USER".equals(userType);
  }

}
