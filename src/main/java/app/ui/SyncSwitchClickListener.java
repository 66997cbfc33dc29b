/*
 * Handles a tap on the home screen's background server-list switch. The new state is the inverse
 * of the switch's checked value, and it is saved as "true" or "false" under "get_serverlist_bg" in
 * the app data store. The "get_serverlist_bg_shown" key is a one-time marker for the hint dialog.
 * The new state and an optional dialog are then posted together to the main view model as one
 * ToggleSyncSwitch event.
 */
package app.ui;

import android.view.View;

import app.core.AppContainer;
import app.lifecycle.KeyInfoObserver;
import app.ads2.Preferences;
import app.dialog.DialogBuilder;
import app.dialog.DialogBuilderFunction;
import app.account.UiStateHelper;
import app.billing2.Sentinels;

import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.ui.viewmodel.MainViewModel;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class SyncSwitchClickListener implements View.OnClickListener, Serializable {
  public SyncSwitchClickListener(final HomeFragment $outer) {
    // Throws NullPointerException at once if the fragment is null, before the field is assigned.
    $outer.getClass();

    this.presenter = $outer;
  }

  @Override
  public void onClick(final View view) {
    final MainViewModel mainViewModel = SyncSwitchClickListener.this.presenter.mainViewModel;
    final boolean isSyncSwitchOn = SyncSwitchClickListener.this.presenter.serverListBgSwitch.isChecked();
    mainViewModel.getClass();
    // Works from the checked value as read here, so a switch showing checked yields false.
    final boolean newSyncSwitchOn = !isSyncSwitchOn;

    final AppContainer container = AppContainer.INSTANCE;
    final Preferences preferences = container.application.getDataStore();
    final KeyInfoObserver store = preferences.store;
    Sentinels.instance.getClass();
    final KeyInfo info = store.getOrCreate("get_serverlist_bg_shown", "");
    // The marker is written whenever the stored value is empty, whatever the new state is. A first
    // tap that turns the option off still marks the hint as shown.
    if (info.value().isEmpty()) BoxesRunTime.boxToBoolean(preferences.store.saveKeyInfo("get_serverlist_bg_shown", "shown"));
    else {
      final BoxedUnit unit = BoxedUnit.UNIT;
    }

    final Object valueOps = new StringOps(Predef$.MODULE$.augmentString(info.value()));
    final DialogBuilder dialog;
    // Uses the value read before the save above. The hint is built only when the marker was empty
    // at that read and the tap turns the option on.
    if (!((StringOps) valueOps).nonEmpty() && newSyncSwitchOn) {
      final MessageText.ResourceText title = new MessageText.ResourceText(R.string.tips);
      final MessageText.ResourceText message = new MessageText.ResourceText(R.string.get_server_list_bg_hint);
      DialogBuilderFunction.instance.getClass();
      dialog = new DialogBuilder("SYNC_SWITCH",
          R.layout.layout_simpledialog_confirm_only,
          title,
          message,
          null,
          null,
          true);
    } else {
      // A null dialog tells the receiver of ToggleSyncSwitch that there is no hint to show.
      dialog = null;
    }
    // The boolean is stored as its string form, "true" or "false".
    container.application.getDataStore().store.saveKeyInfo("get_serverlist_bg", BoxesRunTime.boxToBoolean(newSyncSwitchOn).toString());

    UiStateHelper.postTransferSuccess(mainViewModel,
        new HomeFragment.ToggleSyncSwitch(newSyncSwitchOn, dialog));
  }

  public final HomeFragment presenter;
}
