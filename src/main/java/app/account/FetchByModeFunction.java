/*
 * Maps a numeric mode to one of three startup requests and passes the resulting future through
 * FutureUtils.toTry on the view model's execution context. Mode 1 logs in by SSAID, mode 2 logs in
 * the free user and mode 3 fetches the ACL text. Both login calls get false as their argument.
 * LoginResultHandler reads a list of three Try results in this same order: SSAID, free user, then
 * ACL.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import app.core.AppContainer;
import app.billing2.FutureUtils;

import scala.MatchError;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FetchByModeFunction extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    public FetchByModeFunction(SplashViewModelCommon viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object mode) {
        // Any mode outside 1 to 3 fails with a MatchError carrying the boxed value. For example, 4
        // throws MatchError(4) before any request is sent.
        int modeValue = BoxesRunTime.unboxToInt(mode);
        BaseViewModel model = this.viewModel;
        // If the view model is null, getClass() throws NullPointerException here, before any
        // request starts.
        model.getClass();
        Future future;
        switch (modeValue) {
            case 1:
                future = AppContainer.INSTANCE.application.accountManager().loginSsaid(false);
                break;
            case 2:
                future = AppContainer.INSTANCE.application.accountManager().loginFreeUser(false);
                break;
            case 3:
                future = AppContainer.INSTANCE.application.accountManager().getApi().fetchAcl();
                break;
            default:
                throw new MatchError(BoxesRunTime.boxToInteger(modeValue));
        }
        FutureUtils futureUtils = FutureUtils.instance;
        ExecutionContextExecutor executionContext = model.executionContext;
        futureUtils.getClass();
        return FutureUtils.toTry(future, executionContext);
    }
}
