/*
 * Completion callback that turns a Try into a UI action on the main view model. A Failure posts
 * its exception as an error state. A Success starts the VPN through the application's VPN
 * lifecycle, whatever value it carried.
 */
package app.account;

import com.github.shadowsocks.lifecycle.VpnLifecycle;
import com.github.shadowsocks.ui.viewmodel.MainViewModel;

import app.core.AppContainer;

import java.io.Serializable;

import scala.MatchError;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class MainLaunchCallback extends AbstractFunction1 implements Serializable {
    public final MainViewModel viewModel;

    @Override
    public final Object apply(Object o) {
        Try result = (Try) o;
        if (result instanceof Failure) {
            UiStateHelper.postError(this.viewModel, ((Failure) result).exception());
        } else if (result instanceof Success) {
            VpnLifecycle lifecycle = AppContainer.INSTANCE.application.getVpnLifecycle();
            lifecycle.startVpn();
        } else {
            // A Try that is neither Failure nor Success ends in MatchError.
            throw new MatchError(result);
        }
        return BoxedUnit.UNIT;
    }

    public MainLaunchCallback(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }
}
