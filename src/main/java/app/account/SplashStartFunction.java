/*
 * Chooses the splash background work from launchState and sends every outcome to
 * SplashResultHandler. NONE traverses modes 1–3 through FetchByModeFunction and maps the results
 * with LoginResultHandler. UPGRADE runs SplashStepFunction steps 1 and 2 and passes the pair to
 * AclFetchFunction. NORMAL refreshes up to two stored users through UserInfoHandler and maps the
 * results with SplashResultsHandler. DEFAULT completes at once. Each branch that starts work first
 * posts a loading message.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;
import com.yoyovpn.android.R;

import app.ads2.FreeUnboundFilter;
import app.core.AppContainer;
import app.core.LaunchStates;

import java.io.Serializable;

import app.ui.MessageText;

import scala.Enumeration;
import scala.LowPriorityImplicits;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.Unit$;
import scala.collection.Seq;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Runs the splash work that matches the view model's current launch state and always ends in
 * SplashResultHandler, whichever branch was taken. A launch state outside the four known ones
 * throws MatchError before any future starts.
 */
public final class SplashStartFunction extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    @Override
    public final Object apply(Object x1) {
        SplashViewModelCommon viewModel = this.viewModel;
        LowPriorityImplicits implicits;
        new StringContext((implicits = Predef$.MODULE$).wrapRefArray(new String[]{"start remote works..."}))
                .s((Seq) Nil$.MODULE$);
        Enumeration.Value value = viewModel.launchState;
        LaunchStates states = LaunchStates.instance;
        Enumeration.Value init = states.NONE;
        Future future;
        // These equality checks are null-safe in both directions, so a null launchState matches a
        // null state constant instead of throwing.
        if (init == null ? value == null : init.equals(value)) {
            UiStateHelper.postLoading(viewModel, new MessageText.ResourceText(R.string.initializing));
            // Future.traverse runs FetchByModeFunction for 1, 2 and 3 and keeps results in that
            // order. If any one fails, the combined future fails, LoginResultHandler is skipped,
            // and SplashResultHandler receives the failure.
            future = Future$.MODULE$.traverse((List) List$.MODULE$.apply(implicits.wrapIntArray(new int[]{1, 2, 3})),
                    new FetchByModeFunction(viewModel), (CanBuildFrom) List$.MODULE$.canBuildFrom(), viewModel.executionContext)
                    .map(new LoginResultHandler(viewModel), viewModel.executionContext);
        } else {
            Enumeration.Value serverList = states.UPGRADE;
            if (serverList == null ? value == null : serverList.equals(value)) {
                UiStateHelper.postLoading(viewModel, new MessageText.ResourceText(R.string.init_serverlist));
                // The step order 1, 2 fixes what AclFetchFunction reads: element 0 is the per-user
                // results and element 1 is the ACL Try.
                future = Future$.MODULE$.traverse((List) List$.MODULE$.apply(implicits.wrapIntArray(new int[]{1, 2})),
                        new SplashStepFunction(viewModel), (CanBuildFrom) List$.MODULE$.canBuildFrom(), viewModel.executionContext)
                        .map(new AclFetchFunction(viewModel), viewModel.executionContext);
            } else {
                Enumeration.Value profiles = states.NORMAL;
                if (profiles == null ? value == null : profiles.equals(value)) {
                    // At most two users are collected: the unpaid trial user first, then the first
                    // stored user accepted by FreeUnboundFilter.
                    ListBuffer buff = (ListBuffer) ListBuffer$.MODULE$.empty();
                    AppContainer container = AppContainer.INSTANCE;
                    Option<UserInfo> obj = container.application.getUserManager().findUnpaidTrialUser();
                    if (obj instanceof Some) {
                        buff.$plus$eq((UserInfo) ((Some) obj).x());
                    } else if (!None$.MODULE$.equals(obj)) {
                        throw new MatchError(obj);
                    }
                    Option<UserInfo> freeUser = container.application.getUserManager().getDatabase().getAllUsers().find(new FreeUnboundFilter());
                    if (freeUser instanceof Some) {
                        buff.$plus$eq((UserInfo) ((Some) freeUser).x());
                    } else if (!None$.MODULE$.equals(freeUser)) {
                        throw new MatchError(freeUser);
                    }
                    // With no user to refresh, no loading state is posted and the future completes
                    // at once, so SplashResultHandler still runs.
                    if (buff.nonEmpty()) {
                        UiStateHelper.postLoading(viewModel, new MessageText.ResourceText(R.string.loading));
                        future = Future$.MODULE$.traverse((List) buff.toList(), new UserInfoHandler(viewModel),
                                (CanBuildFrom) List$.MODULE$.canBuildFrom(), viewModel.executionContext)
                                .map(new SplashResultsHandler(viewModel), viewModel.executionContext);
                    } else {
                        future = Future$.MODULE$.successful(Unit$.MODULE$);
                    }
                } else {
                    Enumeration.Value done = states.DEFAULT;
                    // Any value not matched by the earlier branches and not equal to DEFAULT
                    // throws here, before onComplete is registered, so SplashResultHandler is not
                    // called for it.
                    if (done == null ? value != null : !done.equals(value)) {
                        throw new MatchError(value);
                    }
                    future = Future$.MODULE$.successful(BoxedUnit.UNIT);
                }
            }
        }
        // Registering onComplete once after the branch lets a single handler see both success and
        // failure of whichever future was chosen.
        future.onComplete(new SplashResultHandler(viewModel), viewModel.executionContext);
        return BoxedUnit.UNIT;
    }

    public SplashStartFunction(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }
}
