/*
 * Maps a step number to its splash future for SplashStartFunction's traversal. Step 1 traverses
 * every stored user through UserInfoApplier. Step 2 downloads the ACL and wraps the outcome with
 * FutureUtils.toTry. Any other number throws MatchError synchronously, before a future exists.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import app.billing2.FutureUtils;
import app.core.AppContainer;

import java.io.Serializable;

import scala.MatchError;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SplashStepFunction extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    @Override
    public final Object apply(Object obj) {
        int x1 = BoxesRunTime.unboxToInt(obj);
        SplashViewModelCommon viewModel = this.viewModel;
        Future future;
        switch (x1) {
            case 1:
                // Through Future.traverse, a failure from any single UserInfoApplier future fails
                // this step's whole future.
                future = Future$.MODULE$.traverse((List) AppContainer.INSTANCE.application.getUserManager().getDatabase().getAllUsers(),
                        new UserInfoApplier(viewModel), (CanBuildFrom) List$.MODULE$.canBuildFrom(), viewModel.executionContext);
                break;
            case 2:
                Future<String> fetchAcl = AppContainer.INSTANCE.application.accountManager().getApi().fetchAcl();
                // AclFetchFunction casts this step's result to Try, so the ACL future must go
                // through toTry rather than be returned directly.
                future = FutureUtils.toTry(fetchAcl, viewModel.executionContext);
                break;
            default:
                throw new MatchError(BoxesRunTime.boxToInteger(x1));
        }
        return future;
    }

    public SplashStepFunction(SplashViewModelCommon splashViewModelCommon) {
        this.viewModel = splashViewModelCommon;
    }
}
