/*
 * Talks to the single API host for the ACL file, for login and for a user's joined data, and
 * writes joined data into local storage. Every request goes through send, which starts a future on
 * the application's executor and flatMaps it through ProxySelector. send logs success or failure
 * with the request's tag and path and leaves the ApiResult unchanged; the public fetch methods
 * then cast its data to String or JoinedData. applyResult saves the user, replaces non-empty port
 * tables, merges the received profiles, deletes profiles on unlisted ports, then restores or picks
 * the current VPN profile.
 */
package app.servers;

import android.util.Log;

import com.github.shadowsocks.database.FreePort;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.RescuePort;
import com.github.shadowsocks.database.UserInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Function1;
import scala.LowPriorityImplicits;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.AbstractTraversable;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxesRunTime;

import app.ads2.ProfileEqualsFilter;
import app.ads2.ProfileManager;
import app.ads2.UserManager;
import app.billing2.Logger;
import app.core.AppContainer;
import app.lifecycle.CreateFreePortsTask;
import app.lifecycle.CreateRescuePortsTask;
import app.lifecycle.FreePortManager;
import app.lifecycle.DeleteProfilesTask;
import app.lifecycle.ProfileStore;
import app.lifecycle.RescuePortManager;
import app.billing2.Log2;

public final class ProfileSync {
   public final ExecutionContextExecutor executionContext;
   public final String tag;
   public final UserManager store;
   public final PingServices helper;

   public ProfileSync() {
      // The application is read from AppContainer at construction, so it must already be set when
      // a ProfileSync is created.
      this.executionContext = AppContainer.INSTANCE.application.executionContext;
      // tag is the simple class name, and it labels the error logs written by
      // RequestFailureHandler.
      this.tag = ProfileSync.class.getSimpleName();
      this.store = AppContainer.INSTANCE.application.getUserManager();
      this.helper = new PingServices();
   }

   /**
    * Every API request goes over https to the one API host; userId is the user id or 0 and is
    * passed as is.
    */
   public static ApiRequest buildRequest(int userId, String tag, String path, String body, String cookies) {
      return new ApiRequest(tag, "https", "www.api-host.example", path, body, userId, cookies);
   }

   public final Future<String> fetchAcl() {
      new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"fetching acl file..."})).s((Seq) Nil$.MODULE$);
      // The ACL fetch uses user id 0 with an empty body and empty cookies; if the result's data is
      // not a String, the future fails with ClassCastException.
      return send(buildRequest(0, "ACL", "g", "", "")).map(new ExtractStringResult(), executionContext);
   }

   public final Future<JoinedData> fetchUserData(UserInfo userInfo) {
      Logger logger = Logger.instance;
      Predef$ predef = Predef$.MODULE$;
      StringContext context = new StringContext(predef.wrapRefArray(new String[]{"fetching user ", " joined data..."}));
      Log2.debug(predef, new Object[]{userInfo.email()}, context, logger);
      // Unlike the ACL and login calls, this request carries the user's real id and saved cookie
      // string.
      return send(buildRequest(userInfo.id(), "JOINED_DOWNLOAD", "user/joined_download_new_cookie_v2", "", userInfo.cookies()))
            .map(new ExtractProfileData(), executionContext);
   }

   public final Future<JoinedData> login(String email, String password) {
      try {
         LowPriorityImplicits implicits = Predef$.MODULE$;
         new StringContext(implicits.wrapRefArray(new String[]{"user ", " logging in..."}))
               .s(implicits.genericWrapArray(new Object[]{email}));
         // Credentials go into JSON under the keys email and passwd, and the whole object is then
         // encrypted before sending.
         JSONObject json = new JSONObject();
         json.put("email", email);
         json.put("passwd", password);
         // If encryption fails, getOrElse falls back to EmptyStringDefault's "", so the login
         // request goes out with an empty body instead of failing here.
         String jsonStr = (String) AppContainer.INSTANCE.application.accountCrypto().quickEncrypt(json.toString()).getOrElse(new EmptyStringDefault());
         return send(buildRequest(0, "LOGIN", "auth/login_get_joined_download_v3", jsonStr, "")).map(new ExtractLoginResult(), executionContext);
      } catch (Throwable thrown) {
         // JSONException from put is a checked exception, so it leaves through rethrow unchanged.
         throw rethrow(thrown);
      }
   }

   public final Future<ApiResult> send(ApiRequest req) {
      // Order matters: map runs RequestSuccessHandler only on success. recoverWith comes after it
      // and catches a failure from any earlier stage, including DefaultProfileProvider and
      // ProxySelector. It logs that failure once and keeps it failed, so callers see the original
      // error.
      return Future$.MODULE$.apply(new DefaultProfileProvider(), executionContext).flatMap(new ProxySelector(this, req), executionContext)
            .map(new RequestSuccessHandler(req), executionContext).recoverWith(new RequestFailureHandler(req), executionContext);
   }

   public final void applyResult(JoinedData data) {
      try {
         // The user is saved first; if that throws, no port or profile table is touched.
         store.saveUser(data.userInfo);
         List<Object> rescuePorts = data.rescuePorts;
         // An empty rescue list leaves the stored rescue ports untouched; only a non-empty list
         // replaces them.
         if (rescuePorts.nonEmpty()) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"save rescue ports, size ", ""}));
            Log2.debug(predef, new Object[]{BoxesRunTime.boxToInteger(rescuePorts.size())}, context, logger);
            ProfileManager manager = AppContainer.INSTANCE.application.getProfileManager();
            RescuePortManager portManager = manager.getRescueStore();
            try {
               // A failed clear is only logged, and the new ports are inserted anyway.
               portManager.dbHelper.clearTable(RescuePort.class);
            } catch (Exception e) {
               Logger errorLogger = Logger.instance;
               Predef$ errorPredef = Predef$.MODULE$;
               StringContext errorContext = new StringContext(errorPredef.wrapRefArray(new String[]{"clear table RescuePort failed: ", ""}));
               Log2.error(errorPredef, new Object[]{e}, errorContext, errorLogger, "RescuePortManager");
            }
            RescuePortManager portManager1 = manager.getRescueStore();
            OrmLiteSqliteOpenHelper dbHelper = portManager1.dbHelper;
            CreateRescuePortsTask task = new CreateRescuePortsTask(portManager1, rescuePorts);
            // CreateRescuePortsTask runs in one ORMLite transaction, so an exception inside it
            // rolls back every insert of this batch.
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), task);
         }
         List<Object> freePorts = data.freePorts;
         // Free ports follow the same rule: an empty list keeps the old table, and a non-empty
         // list clears and refills it in one transaction.
         if (freePorts.nonEmpty()) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"save free ports, size ", ""}));
            Log2.debug(predef, new Object[]{BoxesRunTime.boxToInteger(freePorts.size())}, context, logger);
            ProfileManager manager = AppContainer.INSTANCE.application.getProfileManager();
            FreePortManager portManager = manager.getPortStore();
            try {
               portManager.dbHelper.clearTable(FreePort.class);
            } catch (Exception e) {
               Logger errorLogger = Logger.instance;
               Predef$ errorPredef = Predef$.MODULE$;
               StringContext errorContext = new StringContext(errorPredef.wrapRefArray(new String[]{"clear table FreePort failed: ", ""}));
               Log2.error(errorPredef, new Object[]{e}, errorContext, errorLogger, "FreePortManager");
            }
            FreePortManager portManager1 = manager.getPortStore();
            OrmLiteSqliteOpenHelper dbHelper = portManager1.dbHelper;
            CreateFreePortsTask task = new CreateFreePortsTask(portManager1, freePorts);
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), task);
         }
         AbstractTraversable profiles = data.profiles;
         // Without received profiles, the profile tables and the current selection stay as they
         // are.
         if (profiles.nonEmpty()) {
            AppContainer container = AppContainer.INSTANCE;
            // The current profile is read before merging so that it can be found again among the
            // stored profiles afterwards.
            Option<Profile> prevProfile = container.application.getCurrentProfile();
            // Profiles are grouped by ServerTypeMapper's key, and each group is handed to
            // ProfileGroupMerger.
            profiles.groupBy(new ServerTypeMapper()).foreach(new ProfileGroupMerger());
            ProfileManager manager = container.application.getProfileManager();
            // Stale profiles, whose port the new port tables no longer list, are removed only
            // after the new groups are saved, so at least the new set remains.
            removeStaleProfiles(manager, "free", manager.getFreePorts());
            // This applies the same check to rescue profiles, against the rescue port list.
            removeStaleProfiles(manager, "rescue", manager.getRescuePorts());
            ProfileManager manager1 = container.application.getProfileManager();
            boolean hasPrevious = prevProfile instanceof Some;
            if (hasPrevious) {
               Some<Profile> some = (Some) prevProfile;
               Profile target = some.x();
               // ProfileEqualsFilter picks the first stored profile that matches the previous one,
               // and that profile's id is then selected.
               Option<Profile> exact = manager1.getProfileStore().getAllProfiles().find(new ProfileEqualsFilter(target));
               if (exact instanceof Some) {
                  Profile exactProfile = (Profile) ((Some) exact).x();
                  Logger logger = Logger.instance;
                  Predef$ predef = Predef$.MODULE$;
                  StringContext context = new StringContext(predef.wrapRefArray(new String[]{"find profile ", " match original profile ", ", switch"}));
                  Log2.debug(predef, new Object[]{exactProfile.details(), target.details()}, context, logger);
                  container.application.getVpnLifecycle().selectProfile(exactProfile.id());
               } else {
                  None$ none = None$.MODULE$;
                  // An Option is either Some or None, so this MatchError cannot occur for a real
                  // Option.
                  if (!none.equals(exact)) {
                     throw new MatchError(exact);
                  }
                  if (hasPrevious) {
                     String serverType = some.x().serverType();
                     // A previous rescue profile with no match is replaced by the first stored
                     // rescue profile; if none remain, nothing is selected.
                     if ("rescue".equals(serverType)) {
                        ProfileStore profileStore = manager1.getProfileStore();
                        List<Profile> rescueProfiles = profileStore.getProfilesByType("rescue");
                        if (rescueProfiles.nonEmpty()) {
                           Logger logger = Logger.instance;
                           Predef$ predef = Predef$.MODULE$;
                           StringContext context = new StringContext(predef.wrapRefArray(new String[]{"switch to alternative rescue [", "]"}));
                           Log2.debug(predef, new Object[]{rescueProfiles.head().details()}, context, logger);
                           container.application.getVpnLifecycle().selectProfile(rescueProfiles.head().id());
                        }
                     } else {
                        // For any other server type, findBestProfile chooses the new profile.
                        manager1.findBestProfile();
                     }
                  } else {
                     if (!none.equals(prevProfile)) {
                        throw new MatchError(prevProfile);
                     }
                     manager1.findBestProfile();
                  }
               }
            } else {
               // With no current profile, an error is logged under the manager's tag and
               // findBestProfile picks one.
               if (!None$.MODULE$.equals(prevProfile)) {
                  throw new MatchError(prevProfile);
               }
               String managerTag = manager1.tag;
               Log.e(managerTag, "no current profile");
               manager1.findBestProfile();
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Deletes, in one transaction, the stored profiles of serverType whose remote port is not among
    * ports.
    */
   private static void removeStaleProfiles(ProfileManager manager, String serverType, List<Object> ports) {
      // filterNot keeps the profiles whose remote port is not listed. For example, ports [8388,
      // 443] with profiles on 8388 and 1080 deletes only the 1080 profile. An empty port list
      // deletes every profile of that type.
      try {
         ProfileStore store = manager.getProfileStore();
         List stale = (List) store.getProfilesByType(serverType).filterNot(new PortListedFilter(ports));
         // When nothing is stale, no transaction is opened.
         if (stale.nonEmpty()) {
            Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"remove ", " ", " profiles with unlisted ports"}));
            Log2.debug(predef, new Object[]{BoxesRunTime.boxToInteger(stale.size()), serverType}, context, logger);
            // DeleteProfilesTask runs in one transaction on the store's connection, so either
            // every stale profile is deleted or, on error, none is.
            TransactionManager.callInTransaction(store.dbHelper.getConnectionSource(), new DeleteProfilesTask(store, stale));
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Whether a profile's remote port is one of the given ports.
    */
   private static final class PortListedFilter extends AbstractFunction1 implements Serializable {
      public final List<Object> ports;

      public PortListedFilter(List<Object> ports) {
         this.ports = ports;
      }

      @Override
      public final Object apply(Object o) {
         // The port is boxed to Integer because the Scala list holds objects; contains compares by
         // equality, not identity.
         return BoxesRunTime.boxToBoolean(ports.contains(BoxesRunTime.boxToInteger(((Profile) o).remotePort())));
      }
   }

   /**
    * Matches every throwable and logs the request's tag, path and error message under
    * ProfileSync's tag. It returns a failed future with the same error, so the applyOrElse
    * fallback is never used.
    */
   private final class RequestFailureHandler extends AbstractPartialFunction implements Serializable {
      public final ApiRequest request;

      public RequestFailureHandler(ApiRequest req) {
         this.request = req;
      }

      @Override
      public final Object applyOrElse(Object o, Function1 function) {
         Throwable error = (Throwable) o;
         Logger logger = Logger.instance;
         Predef$ predef = Predef$.MODULE$;
         StringContext context = new StringContext(predef.wrapRefArray(new String[]{"[REQUEST FAILED] ", " | ", " => ", ""}));
         Object[] args = new Object[3];
         args[0] = request.tag;
         args[1] = request.path;
         args[2] = error.getMessage();
         Log2.error(predef, args, context, logger, tag);
         return Future$.MODULE$.failed(error);
      }

      @Override
      public final boolean isDefinedAt(Object o) {
         return true;
      }
   }

   /**
    * Logs a successful request and returns the ApiResult unchanged.
    */
   private final class RequestSuccessHandler extends AbstractFunction1 implements Serializable {
      public final ApiRequest request;

      public RequestSuccessHandler(ApiRequest req) {
         this.request = req;
      }

      @Override
      public final Object apply(Object o) {
         ApiResult result = (ApiResult) o;
         Logger logger = Logger.instance;
         Predef$ predef = Predef$.MODULE$;
         StringContext context = new StringContext(predef.wrapRefArray(new String[]{"[REQUEST SUCCESS] ", " | ", " => ", ""}));
         Object[] args = new Object[3];
         args[0] = request.tag;
         args[1] = request.path;
         Object data = result.data;
         // Only the data's class name is logged, such as "JoinedData" or "String", or "no extra
         // data" for null; the data's content never reaches the log.
         args[2] = data == null ? "no extra data" : data.getClass().getSimpleName();
         Log2.debug(predef, args, context, logger);
         return result;
      }
   }
}
