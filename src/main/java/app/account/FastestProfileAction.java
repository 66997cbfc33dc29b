/*
 * Runs as a splash step. When the launch state is NONE or UPGRADE, it pings every stored profile,
 * takes the first profile from the ping result and selects it in the VPN lifecycle. In any other
 * state it uses an already completed future. Either way, the resulting future is mapped through
 * SplashCompletionHandler on the splash execution context.
 */
package app.account;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import app.ads2.FirstProfileFunction;
import app.ads2.ProfileManager;
import app.ads2.ProxyPingService;
import app.core.AppContainer;
import app.core.LaunchStates;
import app.servers.PingRequest2;

import scala.Enumeration;
import scala.Unit$;
import scala.collection.immutable.List;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

public final class FastestProfileAction extends AbstractFunction1 implements Serializable {
   public final SplashViewModelCommon common;

   @Override
   public final Object apply(final Object o) {
      Enumeration.Value launchState = this.common.launchState;
      LaunchStates states = LaunchStates.instance;
      Enumeration.Value first = states.NONE;
      boolean shouldPing;
      // The null-aware comparisons treat a null launch state as equal to a null constant; any
      // state other than NONE and UPGRADE leaves shouldPing false.
      if(first == null ? launchState != null : !first.equals(launchState)) {
         Enumeration.Value second = states.UPGRADE;
         if(second == null ? launchState != null : !second.equals(launchState)) {
            shouldPing = false;
         } else {
            shouldPing = true;
         }
      } else {
         shouldPing = true;
      }

      Future future;
      if(shouldPing) {
         AppContainer container = AppContainer.INSTANCE;
         ProxyPingService pingService = container.application.pingService();
         List<Profile> profiles = container.application.getProfileManager().loadAllProfiles();
         List sortedProfiles = ProfileManager.toHostEntries(profiles).toList();
         // The ping result is reduced on the ping service's own executor, while profile selection
         // runs on the splash execution context.
         future = pingService.sendRequest(new PingRequest2("PROFILE_FASTEST", profiles, sortedProfiles))
                 .map(new FirstProfileFunction(), pingService.executor)
                 .map(new ProfileSelectHandler(), this.common.executionContext);
      } else {
         future = Future$.MODULE$.successful(Unit$.MODULE$);
      }

      return future.map(new SplashCompletionHandler(this), this.common.executionContext);
   }

   public FastestProfileAction(final SplashViewModelCommon common) {
      this.common = common;
   }
}
