/*
 * Passes a user record to the view model's fetchJoinedData, casting the function's argument to
 * UserInfo and returning whatever that call returns.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class UserInfoApplier extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    public UserInfoApplier(SplashViewModelCommon viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object userInfo) {
        // An argument that is not a UserInfo fails here with ClassCastException.
        return this.viewModel.fetchJoinedData((UserInfo) userInfo);
    }
}
