/*
 * Runs the splash-screen startup checks and decides which initialization step comes next.
 * startChecks either posts a permission-required state, or picks an InitState from version codes
 * and user records and stores it with the initializing flag. It then publishes a status message
 * built from both fields. Finally it starts SplashInitTask on the global execution context, with
 * SplashInitCallback as its completion handler.
 */
package com.github.shadowsocks.viewmodel;

import android.net.VpnService;

import app.AppState;

import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.database.UserInfo;

import core.TrafficQuota;
import core.UserFilter;
import core.UserManager;

import events.InitState;
import events.PermissionRequired;
import events.SplashInitCallback;
import events.SplashInitTask;
import events.SplashScreenState;

import logging.LogUtil;

import scala.Enumeration;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future$;
import scala.runtime.BoxesRunTime;

import util.Analytics;
import util.PackageUtils;

public class SplashViewModel
extends SplashViewModelCommon {
  /**
   * With shouldCheck false only PermissionRequired is posted. state, initializing and the
   * background task are left untouched.
   */
  public final void startChecks(boolean shouldCheck) {
    if (! shouldCheck)
      uiState.postValue(new PermissionRequired());

    else {
      Enumeration.Value  newState;

      // VpnService.prepare returns null once VPN permission has been granted, and the &&
      // short-circuits. So isInstalled, and the key it writes, run only in that case. A missing
      // permission or a true isInstalled result selects initialize.
      if (VpnService.prepare(AppState.INSTANCE.application) == null && ! isInstalled()) {
        int myVersionCode = TrafficQuota.getVersionCode();
        String serverVersionName = "0.0.0.0";
        Option versionOption = AppState.INSTANCE.application.keyInfoDao().query("version_name", "0.0.0.0");

        if (versionOption instanceof Some)
          serverVersionName = ((KeyInfo) ((Some) versionOption).x()).value();
        else if (! None$.MODULE$.equals(versionOption))
          throw new MatchError(versionOption);

        int serverVersionCode = PackageUtils.getVersionCodeFromPackage(AppState.INSTANCE.application);
        String pkgVersionName = PackageUtils.getVersionNameFromPackage(AppState.INSTANCE.application);

        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(
          predef.wrapRefArray(new String[]{"local version: ", "(", "), package version: ", "(", ")"}));
        LogUtil.log(predef,
          new Object[]{serverVersionName, BoxesRunTime.boxToInteger(myVersionCode), pkgVersionName, BoxesRunTime.boxToInteger(serverVersionCode)},
          context, Analytics.INSTANCE);

        // Example: serverVersionCode 12 against myVersionCode 10 gives initServerList. Equal
        // codes, or a lower serverVersionCode, give ready.
        newState = serverVersionCode > myVersionCode ? InitState.INSTANCE.initServerList : InitState.INSTANCE.ready;
      }
      else
        newState = InitState.INSTANCE.initialize;

      // state must be set before getStatusMessage runs below, because that method reads it.
      state = newState;

      Enumeration.Value  initialize = InitState.INSTANCE.initialize;
      boolean isInitialize = (initialize == null) ? (newState == null) : initialize.equals(newState);
      Enumeration.Value  initServerList = InitState.INSTANCE.initServerList;
      boolean isInitServerList = (initServerList == null) ? (newState == null) : initServerList.equals(newState);

      boolean needReInit;

      // initialize and initServerList need re-initialization outright. For ready, the user records
      // checked next decide.
      if (isInitialize || isInitServerList)
        needReInit = true;
      else {
        Option<UserInfo> loginOption = AppState.INSTANCE.application.userManager().currentUser();
        boolean needLogin;

        // A current user with empty cookies forces re-initialization. No current user defers to
        // the lookup below.
        if (loginOption instanceof Some)
          needLogin = ((UserInfo) ((Some) loginOption).x()).cookies().isEmpty();
        else {
          if (! None$.MODULE$.equals(loginOption))
            throw new MatchError(loginOption);
          needLogin = false;
        }

        if (needLogin)
          needReInit = true;
        else {
          UserManager userManager = AppState.INSTANCE.application.userManager();
          // The first stored user accepted by UserFilter decides. A name differing from
          // currentUserName forces re-initialization, and no match means none is needed.
          Option<UserInfo> userOption = userManager.userDao().all().find(new UserFilter());

          if (userOption instanceof Some) {
            UserInfo user = (UserInfo) ((Some) userOption).x();
            String userName = user.user_name();
            String currentName = userManager.currentUserName();

            // a trial account of the current user still needs the update
            if (userName == null ? currentName == null : userName.equals(currentName)) {
              String trial = user.trial();
              needReInit = trial != null && trial.equals("1");
            }
            else
              needReInit = true;
          }
          else {
            if (! None$.MODULE$.equals(userOption))
              throw new MatchError(userOption);
            needReInit = false;
          }
        }
      }

      // The flag also requires PackageUtils.canInitialize. In the ready state, getStatusMessage
      // shows the initializing text only when this flag is set.
      initializing = needReInit && PackageUtils.canInitialize();

      setState(new SplashScreenState(getStatusMessage()));

      // The status is published before the task starts. Both the task and its callback receive
      // this view model.
      Future$.MODULE$.apply(new SplashInitTask(this), ExecutionContext.Implicits$.MODULE$.global())
        .onComplete(new SplashInitCallback(this), ExecutionContext.Implicits$.MODULE$.global());
    }
  }

  public final boolean isInstalled() {
    boolean first = TrafficQuota.hasFlag("first_install");

    if (! first)
      AppState.INSTANCE.application.keyInfoDao().put("first_install", "installed");

    return ! first;
  }

  public SplashViewModel(SharedViewModel model) {
    super(model);
  }
}
