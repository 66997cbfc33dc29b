/*
 * Click handler on the home fragment that closes the start drawer and refreshes purchases. It
 * first posts a loading state to the main view model. It then starts the billing connection,
 * chains a purchase refresh once that connection completes, and hands the outcome to a completion
 * callback.
 */
package app.ui;

import android.view.View;

import androidx.core.view.GravityCompat;

import app.account.UiStateHelper;
import billing.BillingClientManager;
import billing.PurchasesCallback;
import billing.PurchasesRefresh;
import app.core.AppContainer;

import com.github.shadowsocks.ui.viewmodel.MainViewModel;

import java.io.Serializable;

public final class DrawerCloseClickListener implements View.OnClickListener, Serializable {

    public final HomeFragment owner;

    @Override
    public final void onClick(View view) {
        HomeFragment o = owner;
        o.drawerLayout.closeDrawer(GravityCompat.START);
        MainViewModel vm = o.mainViewModel;
        vm.getClass();
        // The loading state is posted before any billing work begins, so it is already visible
        // while the connection runs.
        UiStateHelper.postLoading(vm, null);
        AppContainer instance = AppContainer.INSTANCE;
        BillingClientManager manager = instance.application.getBillingLifecycle().billingManager;
        // Connecting, querying and the completion callback all run on the billing manager's
        // executor; this method returns immediately.
        manager.startConnection().flatMap(new PurchasesRefresh(manager), manager.executionContext).onComplete(new PurchasesCallback(manager), manager.executionContext);
    }

    public DrawerCloseClickListener(HomeFragment owner) {
        owner.getClass();
        this.owner = owner;
    }

}
