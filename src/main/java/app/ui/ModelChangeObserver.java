/*
 * Observes an integer state for the splash view and forwards every value to onVpnStateChanged
 * after two side checks. State 4 while billingSynced is set clears the flag and posts
 * AppResetComplete. A non-empty last message from the VPN lifecycle is posted as a service error
 * and then reset.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.github.shadowsocks.ui.viewmodel.BaseViewModel;

import java.io.Serializable;

import app.account.UiStateHelper;
import app.billing.event.UiEvent;
import app.billing2.LocalizedError;
import app.core.AppContainer;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;

public final class ModelChangeObserver implements Observer<Object>, Serializable {

    public final SplashView view;

    @Override
    public final void onChanged(Object objState) {
        int state = BoxesRunTime.unboxToInt(objState);
        SplashView view = this.view;
        BaseViewModel model = view.getViewModel();
        model.getClass();
        if (state == 4 && model.billingSynced) {
            // The flag is cleared before posting, so a repeated 4 posts nothing more until the
            // flag is true again.
            model.billingSynced = false;
            UiStateHelper.postTransferSuccess(model, new UiEvent.AppResetComplete());
        }
        AppContainer instance = AppContainer.INSTANCE;
        if (new StringOps(Predef$.MODULE$.augmentString(instance.application.getVpnLifecycle().lastMessage)).nonEmpty()) {
            UiStateHelper.postError(model, new LocalizedError.ServiceError(instance.application.getVpnLifecycle().lastMessage));
            // Resetting to the empty string stops the same message from being reported on the next
            // change.
            instance.application.getVpnLifecycle().lastMessage = "";
        }
        view.onVpnStateChanged(state);
    }

    public ModelChangeObserver(SplashView view) {
        view.getClass();
        this.view = view;
    }

}
