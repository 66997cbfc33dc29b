/*
 * Picks the user the payment screen should act on and returns a future of that UserInfo, which is
 * stored in the view model's userInfo once the future succeeds. For an enabled user classified as
 * free or as having no enabled user, it deletes any unpaid trial user and registers or logs in
 * with an account hash and derived password. The saved response then becomes the result. Any other
 * enabled user is returned unchanged once a generate_204 request succeeds. With no enabled user at
 * all, the future fails with NoEnabledUserError.
 */
package app.account;

import android.util.Log;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.PaymentViewModel;

import app.ads2.AccountManager;
import app.ads2.SaveUserInfoFunction;
import app.ads2.UserManager;
import app.billing2.LocalizedError;
import app.core.AppContainer;
import app.servers.EmptyStringFactory;
import app.servers.ProfileSync;
import app.servers.UserInfoSelector;

import java.io.Serializable;

import org.json.JSONObject;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

public final class PaymentCheckFunction extends AbstractFunction1 implements Serializable {
    public final PaymentViewModel viewModel;

    @Override
    public final Object apply(Object o) {
        try {
            BaseViewModel baseViewModel = viewModel;
            AppContainer container = AppContainer.INSTANCE;
            Option<UserInfo> option = container.application.getUserManager().findEnabledUser();
            Future future;
            if (option instanceof Some) {
                UserInfo info = (UserInfo) ((Some) option).x();
                String userType = container.application.getUserManager().classifyUser(info);
                // Only these two classifyUser labels lead to re-registration; any other label
                // keeps the current user.
                if ("FREE_USER".equals(userType) || "NO_ENABLED_USER".equals(userType)) {
                    UserManager userManager = container.application.getUserManager();
                    Option<UserInfo> trialUser = userManager.findUnpaidTrialUser();
                    if (trialUser instanceof Some) {
                        UserInfo trialInfo = (UserInfo) ((Some) trialUser).x();
                        // When findUnpaidTrialUser returns None, nothing is deleted and
                        // registration still proceeds.
                        userManager.getDatabase().deleteUser(trialInfo.id());
                    } else if (!None$.MODULE$.equals(trialUser)) {
                        throw new MatchError(trialUser);
                    }
                    AccountManager accountManager = container.application.accountManager();
                    ProfileSync api = accountManager.getApi();
                    String aid = container.application.accountCrypto().hashAccount();
                    String password = container.application.accountCrypto().derivePassword();
                    JSONObject object = new JSONObject();
                    object.put("aid", aid);
                    object.put("passwd", password);
                    // If quickEncrypt yields no value, the body falls back to the
                    // EmptyStringFactory string and the request is still sent.
                    String body = (String) container.application.accountCrypto().quickEncrypt(object.toString()).getOrElse(new EmptyStringFactory());
                    // The response is reduced by UserInfoSelector on the API's execution context,
                    // then passed to SaveUserInfoFunction on the account manager's executor.
                    // Whatever that returns is cast to UserInfo in the final map.
                    future = api.send(ProfileSync.buildRequest(0, "SSAID_REGISTER", "auth/aid_login_register_get_user_info_v3", body, ""))
                            .map(new UserInfoSelector(), api.executionContext)
                            .map(new SaveUserInfoFunction(accountManager), accountManager.executor);
                } else {
                    ProfileSync api = container.application.accountManager().getApi();
                    // ConstantUserInfoFunction discards the response, so a successful request
                    // yields the existing info. A failed request fails the future and leaves the
                    // view model's userInfo untouched.
                    future = api.send(ProfileSync.buildRequest(0, "GEN_204", "generate_204", "", ""))
                            .map(new ConstantUserInfoFunction(info), baseViewModel.executionContext);
                }
            } else {
                String tag = baseViewModel.className;
                String message = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"pick up user failed, no current user"}))
                        .s((Seq) Nil$.MODULE$);
                Log.e(tag, message);
                // Returning a failed future instead of throwing keeps this case on the same future
                // path the caller already handles.
                future = Future$.MODULE$.failed(new LocalizedError.NoEnabledUserError("no enabled user"));
            }
            // Remember the picked user on the view model before passing it on.
            return future.map(new AbstractFunction1() {
                @Override
                public final Object apply(Object result) {
                    UserInfo picked = (UserInfo) result;
                    // This runs only on success, so a failure leaves any earlier userInfo
                    // unchanged.
                    viewModel.userInfo = new Some<>(picked);
                    return picked;
                }
            }, viewModel.executionContext);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, checked ones included, because apply cannot
            // declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PaymentCheckFunction(PaymentViewModel paymentViewModel) {
        this.viewModel = paymentViewModel;
    }
}
