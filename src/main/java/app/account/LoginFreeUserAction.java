/*
 * Starts a free-user login with true as its argument and ignores the function's own input. The
 * result is mapped through LoginFreeUserCallback on the view model's execution context.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.BaseViewModel;

import java.io.Serializable;

import app.core.AppContainer;

import scala.runtime.AbstractFunction1;

public final class LoginFreeUserAction extends AbstractFunction1 implements Serializable {
    public final BaseViewModel viewModel;

    public LoginFreeUserAction(BaseViewModel viewModel) {
        super();
        // A null view model fails here with NullPointerException, at construction time.
        viewModel.getClass();
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        return AppContainer.INSTANCE.application.accountManager().loginFreeUser(true).map(new LoginFreeUserCallback(this), viewModel.executionContext);
    }
}
