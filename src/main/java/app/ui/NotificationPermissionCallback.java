/*
 * Records the user's answer to the notification permission request and then restarts the splash
 * permission check. The granted flag is stored as the text true or false under
 * post_notification_decision, and CheckPermission is then posted to the SplashScreen's view model.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import com.github.shadowsocks.ui.SplashScreen;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;

import java.io.Serializable;

import app.account.UiStateHelper;
import app.billing2.Sentinels;
import app.lifecycle.KeyInfoObserver;
import app.core.AppContainer;

import scala.runtime.BoxesRunTime;

public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean>, Serializable {

    public final SplashAction action;

    @Override
    public final void onActivityResult(Boolean result) {
        boolean granted = BoxesRunTime.unboxToBoolean(result);
        // Casting to SplashScreen means a SplashAction of any other type throws ClassCastException
        // here.
        SplashViewModel vm = ((SplashScreen)action).viewModel;
        vm.getClass();
        KeyInfoObserver keyInfo = AppContainer.INSTANCE.application.getDataStore().store;
        Sentinels.instance.getClass();
        String key = "post_notification_decision";
        String value = BoxesRunTime.boxToBoolean(granted).toString();
        // The decision is saved before the event is posted, so the store already holds it when the
        // check follows.
        keyInfo.saveKeyInfo(key, value);
        UiStateHelper.postTransferSuccess(vm, new SplashAction.CheckPermission());
    }

    public NotificationPermissionCallback(SplashAction action) {
        action.getClass();
        this.action = action;
    }

}
