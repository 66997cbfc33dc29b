/*
 * Works entirely through the AppContainer's application: ProfileManager for stores and imports,
 * UserManager for the user type, and an AppComponents instance kept on the application object.
 * Each import is guarded by an emptiness check, so a repeated run leaves existing data in place.
 * Each worker is enqueued as unique periodic work under KEEP, so a second run does not replace a
 * schedule already queued.
 */
package app.account;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;
import com.github.shadowsocks.worker.ExpirationWorker;
import com.github.shadowsocks.worker.GetAclWorker;
import com.github.shadowsocks.worker.GetServerListWorker;
import com.github.shadowsocks.worker.GetUserInfoWorker;

import app.ads2.AppComponents;
import app.ads2.UserManager;

import app.core.AppContainer;

import app.lifecycle.ProfileStore;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.util.Random$;

/**
 * Splash startup step. It seeds any empty profile group, repairs the active user, schedules the
 * periodic workers, then schedules the daily quota reset through the components' services.
 */
public final class SplashInitAction extends AbstractFunction0 implements Serializable {
   public final SplashViewModelCommon viewModel;

   @Override
   public final Object apply() {
      this.apply$mcV$sp();
      return BoxedUnit.UNIT;
   }

   @Override
   public final void apply$mcV$sp() {
      AppContainer container = AppContainer.INSTANCE;
      // Each store is checked on its own, so a partly seeded install gets only its missing parts
      // imported.
      if (container.application.getProfileManager().getPortStore().getAllPorts().isEmpty()) {
         container.application.getProfileManager().importFreePorts();
      }

      if (container.application.getProfileManager().getRescueStore().getAllPorts().isEmpty()) {
         container.application.getProfileManager().importRescuePorts();
      }

      ProfileStore profileDao = container.application.getProfileManager().getProfileStore();
      // Rescue profiles are found by the server type "rescue", the same value
      // CurrentProfileSelector switches away from.
      if (profileDao.getProfilesByType("rescue").isEmpty()) {
         container.application.getProfileManager().importRescueProfiles();
      }

      // This VIP check runs before the user repair below, so it judges whichever user is enabled
      // at that moment.
      if (container.application.getProfileManager().loadVipProfiles().isEmpty() && container.application.getUserManager().isVipUser()) {
         container.application.getProfileManager().importVipProfiles();
      }

      if (container.application.getProfileManager().loadFreeProfiles().isEmpty()) {
         container.application.getProfileManager().importFreeProfiles();
      }

      UserManager manager = container.application.getUserManager();
      String userType = manager.getUserType();
      // Constant-first equals means a null user type simply matches neither branch; any other type
      // leaves the enabled user unchanged.
      if ("UNPAID_HASH_USER".equals(userType)) {
         new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"find unpaid hash user is active, enable free user"}))
                 .s((Seq) Nil$.MODULE$);
         manager.enableDefaultUser();
      } else if ("NO_ENABLED_USER".equals(userType)) {
         new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"no enabled user, enable free user"}))
                 .s((Seq) Nil$.MODULE$);
         manager.enableDefaultUser();
      }

      ShadowsocksApplication app = container.application;
      // Lazily create the shared components; bit 0x400 marks them as initialised
      if ((app.initFlags & 0x400) == 0) {
         // The flag is checked again under the application's lock, so two threads racing here
         // build AppComponents only once; the outer check avoids locking once the flag is set.
         synchronized (app) {
            if ((app.initFlags & 0x400) == 0) {
               app.appComponents = new AppComponents(app);
               app.initFlags |= 0x400;
            }
         }
      }
      AppComponents components = app.appComponents;

      NetworkType networkType = NetworkType.CONNECTED;
      // KEEP leaves an already enqueued job with the same unique name untouched, so calling this
      // on every launch does not restart the timers.
      ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.KEEP;

      Constraints expirationConstraints = new Constraints.Builder().setRequiredNetworkType(networkType).build();
      // The expiration worker runs every 24 hours, first after a 10 minute delay, and only while a
      // network connection is available.
      PeriodicWorkRequest expirationRequest = new PeriodicWorkRequest.Builder(ExpirationWorker.class, 24, TimeUnit.HOURS)
              .setInitialDelay(10, TimeUnit.MINUTES).setConstraints(expirationConstraints)
              .addTag("com.yoyovpn.android-worker.expiration").build();
      WorkManager.getInstance(components.application)
              .enqueueUniquePeriodicWork("com.yoyovpn.android-worker.expiration", policy, expirationRequest);

      Constraints aclConstraints = new Constraints.Builder().setRequiredNetworkType(networkType).build();
      // ACL refresh runs once a day under the same 10 minute initial delay and network constraint.
      PeriodicWorkRequest aclRequest = new PeriodicWorkRequest.Builder(GetAclWorker.class, 1, TimeUnit.DAYS)
              .setInitialDelay(10, TimeUnit.MINUTES).setConstraints(aclConstraints)
              .addTag("com.yoyovpn.android-worker.acl").build();
      WorkManager.getInstance(components.application)
              .enqueueUniquePeriodicWork("com.yoyovpn.android-worker.acl", policy, aclRequest);

      Constraints userInfoConstraints = new Constraints.Builder().setRequiredNetworkType(networkType).build();
      // User info refreshes every hour under the same delay and constraint.
      PeriodicWorkRequest userInfoRequest = new PeriodicWorkRequest.Builder(GetUserInfoWorker.class, 1, TimeUnit.HOURS)
              .setInitialDelay(10, TimeUnit.MINUTES).setConstraints(userInfoConstraints)
              .addTag("com.yoyovpn.android-worker.userinfo").build();
      WorkManager.getInstance(components.application)
              .enqueueUniquePeriodicWork("com.yoyovpn.android-worker.userinfo", policy, userInfoRequest);

      Constraints serverListConstraints = new Constraints.Builder().setRequiredNetworkType(networkType).build();
      // Server list refresh interval is between 90 and 120 minutes
      int serverListInterval = Random$.MODULE$.nextInt(31) + 90;
      // This worker first runs 20 minutes after enqueueing, later than the 10 minutes used by the
      // other three.
      PeriodicWorkRequest serverListRequest = new PeriodicWorkRequest.Builder(GetServerListWorker.class, serverListInterval, TimeUnit.MINUTES)
              .setInitialDelay(20L, TimeUnit.MINUTES).setConstraints(serverListConstraints)
              .addTag("com.yoyovpn.android-worker").build();
      WorkManager.getInstance(components.application)
              .enqueueUniquePeriodicWork("com.yoyovpn.android-worker.server-list", policy, serverListRequest);

      // The quota reset alarm is scheduled after all workers are enqueued.
      components.services.schedule();
   }

   public SplashInitAction(final SplashViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
