/*
 * Holds the splash-screen state shared with subclasses and turns it into a status message. The
 * constructor sets state to pending and initializing to false before publishing the first
 * SplashScreenState, because getStatusMessage reads both fields. Subclasses overwrite the fields
 * and call getStatusMessage again. showPermissionWarning sends a dialog event and changes no
 * state.
 */
package com.github.shadowsocks.viewmodel;

import com.github.shadowsocks.viewmodel.ResetPasswdState.ResetPasswdStateText;
import com.github.shadowsocks.viewmodel.ResetPasswdState.ResetPasswdStateValue;
import com.yoyovpn.android.R;

import core.TrafficQuota;

import dialog.DialogSpec;

import events.InitState;
import events.ShowDialogEvent;
import events.SplashScreenState;

import scala.Enumeration;

public abstract class SplashViewModelCommon
extends BaseViewModel {
  public final SharedViewModel model;
    /**
      * Version code of this app.
      */
  public final int versionCode;
  public Enumeration.Value  state;
  /**
   * Matters only when state is ready, where it switches the status from empty text to the
   * initializing string.
   */
  public boolean initializing;

  /**
   * initialize maps to the initializing string and initServerList to the server-list string. ready
   * maps to the initializing string only while initializing is true. Any other value, such as the
   * initial pending, yields empty text.
   */
  public final ResetPasswdState getStatusMessage() {
      ResetPasswdState status;

      Enumeration.Value  initialize = InitState.INSTANCE.initialize;
      boolean isInitialize = (initialize == null) ? (state == null) : initialize.equals(state);

      if (isInitialize)
        status = new ResetPasswdStateValue(R.string.initializing);

      else {
        Enumeration.Value  initServerList = InitState.INSTANCE.initServerList;
        boolean isInitServerList = (initServerList == null) ? (state == null) : initServerList.equals(state);

        if (isInitServerList)
          status = new ResetPasswdStateValue(R.string.init_serverlist);
        else {
          Enumeration.Value  ready = InitState.INSTANCE.ready;
          boolean isReady = (ready == null) ? (state == null) : ready.equals(state);

          status =
            isReady
              ? (initializing ? (ResetPasswdState) new ResetPasswdStateValue(R.string.initializing) : new ResetPasswdStateText(""))
              : new ResetPasswdStateText("");
        }
      }

      return status;
  }

  public final void showPermissionWarning() {
      String dialogId = InitState.INSTANCE.permissionDialogId;
      ResetPasswdStateValue title = new ResetPasswdStateValue(R.string.warning);
      ResetPasswdStateValue message = new ResetPasswdStateValue(R.string.must_have_permission);

      // The dialog is keyed by permissionDialogId and uses the confirm-only layout with a warning
      // title and the permission message.
      DialogSpec dialog =
        new DialogSpec(
          dialogId,
          R.layout.layout_simpledialog_confirm_only,
          title,
          message,
          null,
          null,
          true);

      sendEvent(new ShowDialogEvent(dialog));
  }

  public SplashViewModelCommon(SharedViewModel model) {
      this.model = model;
      versionCode = TrafficQuota.getVersionCode();
      state = InitState.INSTANCE.pending;
      initializing = false;
      setState(new SplashScreenState(getStatusMessage()));
  }
}
