/*
 * Acts on the splash screen's button according to the pager's current page. Page 0 posts
 * RequestVpnPermission. Page 1 saves the data policy as accepted and posts CheckPermission. Page 2
 * posts RequestPostNotificationPermission, and any other page does nothing.
 */
package app.ui;

import android.view.View;

import app.account.UiStateHelper;
import app.billing2.Sentinels;
import app.lifecycle.KeyInfoObserver;
import app.core.AppContainer;

import com.github.shadowsocks.ui.SplashScreen;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;

import java.io.Serializable;

public final class SplashNavClickListener implements View.OnClickListener, Serializable {

    public final SplashAction actions;

    @Override
    public final void onClick(View view) {
        SplashViewModel vm = ((SplashScreen) actions).viewModel;
        // The page index is read at click time, so the action follows whichever page the user has
        // swiped to.
        int page = ((SplashScreen) actions).pager.getCurrentItem();
        vm.getClass();
        if (page != 0) {
            if (page != 1) {
                if (2 == page) {
                    UiStateHelper.postTransferSuccess(vm, new SplashAction.RequestPostNotificationPermission());
                }
            } else {
                KeyInfoObserver keyInfo = AppContainer.INSTANCE.application.getDataStore().store;
                Sentinels.instance.getClass();
                // Saved before the event is posted, so the store already holds the acceptance when
                // CheckPermission goes out.
                keyInfo.saveKeyInfo("data_policy_accepted", "accepted");
                UiStateHelper.postTransferSuccess(vm, new SplashAction.CheckPermission());
            }
        } else {
            UiStateHelper.postTransferSuccess(vm, new SplashAction.RequestVpnPermission());
        }
    }

    public SplashNavClickListener(SplashAction actions) {
        actions.getClass();
        this.actions = actions;
    }

}
