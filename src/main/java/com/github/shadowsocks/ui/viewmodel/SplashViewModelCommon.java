/*
 * Drives the splash screen from the moment it is built until it navigates away. The constructor
 * posts a loading state with empty text. onBillingSynced calls navigateNext, which runs
 * LocalUserCheckAction and then FastestProfileAction. Its completion handler chooses the login
 * screen, account binding or home. handleFetchedUser stores a fetched user according to its
 * payment status. fetchJoinedData picks the free-user login or an API fetch and returns any
 * failure inside a Try. showPermissionDialog posts a confirm-only warning dialog.
 */
package com.github.shadowsocks.ui.viewmodel;

import app.billing2.Log2;

import app.account.FastestProfileAction;
import app.account.LocalUserCheckAction;
import app.account.UiStateHelper;

import app.billing.event.UiEvent;

import app.billing2.FutureUtils;
import app.billing2.Logger;

import app.core.AppContainer;
import app.core.LaunchStates;

import app.dialog.DialogBuilder;

import app.servers.JoinedData;

import app.ui.BindAccountFragment;
import app.ui.MessageText;
import app.ui.LoginFragment;
import app.ui.HomeFragment;

import android.os.Bundle;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.UserInfo;
import com.yoyovpn.android.R;

import java.io.Serializable;

import scala.Enumeration;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Try;

public abstract class SplashViewModelCommon extends BaseViewModel {

    /**
     * Set to DEFAULT here. No code in this class changes it afterwards.
     */
    public Enumeration.Value launchState;

    public SplashViewModelCommon() {
        launchState = LaunchStates.instance.DEFAULT;
        // Posted in the constructor, so the loading state exists before any navigation event.
        UiStateHelper.postLoading(this, new MessageText.LiteralText(""));
    }

    /**
     * Paid users are saved and enabled; an unpaid hash user is deleted; any other user
     * saves joined data only when it matches the enabled account.
     */
    public static void handleFetchedUser(JoinedData joinedData) {

        // isPaid is checked before isUnPaidHashUser, so a user matching both is stored and
        // enabled, not deleted.
        UserInfo fetchedUser = joinedData.userInfo;

        if(fetchedUser.isPaid()) {

            StringContext context = new StringContext(Predef$.MODULE$
                    .wrapRefArray(new String[]{"fetch user ", " success and is paid user, enable"}));
            Log2.info(Predef$.MODULE$, new Object[]{fetchedUser.email()}, context, Logger.instance);

            final AppContainer container = AppContainer.INSTANCE;
            // The login is stored before the user is enabled.
            container.application.accountManager().storeLogin(joinedData);
            container.application.getUserManager().enableUser(fetchedUser);

        }else if(fetchedUser.isUnPaidHashUser()){

            StringContext context = new StringContext(Predef$.MODULE$
                    .wrapRefArray(new String[]{"fetch user ", " success and is unpaid hash user, delete"}));
            Log2.info(Predef$.MODULE$, new Object[]{fetchedUser.email()}, context, Logger.instance);
            AppContainer.INSTANCE.application.getUserManager().deleteUserByEmail(fetchedUser.email());

        }else {
            final AppContainer container = AppContainer.INSTANCE;
            Option<UserInfo> enabledUser = container.application.getUserManager().findEnabledUser();

            if(enabledUser.nonEmpty()) {
                String enabledEmail = enabledUser.get().email();
                String fetchedEmail = fetchedUser.email();

                // The comparison allows null emails; two null emails count as a match.
                if (enabledEmail == null ? fetchedEmail == null : enabledEmail.equals(fetchedEmail)) {

                    StringContext context = new StringContext(Predef$.MODULE$
                            .wrapRefArray(new String[]{"fetch user ", " success and is enabled user, save joined data"}));
                    Log2.info(Predef$.MODULE$, new Object[]{fetchedUser.email()}, context, Logger.instance);

                    container.application.accountManager().storeLogin(joinedData);
                    return;
                }
            }

            // Reached when no user is enabled or the emails differ. Only the user info is saved:
            // the user is not enabled and no joined data is stored.
            StringContext context = new StringContext(Predef$.MODULE$
                    .wrapRefArray(new String[]{"fetch user ", " success, save user info"}));
            Log2.info(Predef$.MODULE$, new Object[]{fetchedUser.email()}, context, Logger.instance);
            container.application.getUserManager().saveUser(fetchedUser);
        }

    }

    /**
     * Only isSynced is used. noNeedSync and noError do not affect navigation.
     */
    @Override
    public final void onBillingSynced(boolean isSynced, boolean noNeedSync, boolean noError) {
        navigateNext(isSynced);
    }

    public final Future<Try<JoinedData>> fetchJoinedData(UserInfo user) {

        Future<Try<JoinedData>> tmp;

        // Only the fixed free account email with no cookies takes the free login path. Any other
        // user, including that email with cookies, is fetched through the API.
        if("free@service.example".equals(user.email()) && user.cookies().isEmpty()){
            tmp = FutureUtils.
                    toTry(AppContainer.INSTANCE.application.accountManager().loginFreeUser(false),
                            executionContext);
        } else{
            tmp = FutureUtils.
                    toTry(AppContainer.INSTANCE.application.accountManager().getApi().fetchUserData(user),
                            executionContext);
        }

        return tmp;
    }

    public final void navigateNext(boolean isSynced) {

        class SplashResultHandler extends AbstractFunction1<Try<JoinedData>, BoxedUnit> implements Serializable {

            /**
             * Taken from navigateNext's isSynced. A true value always leads to the login screen,
             * whatever the fetch result.
             */
            final boolean loginRequired;

            SplashResultHandler(boolean loginRequired) {
                this.loginRequired = loginRequired;
            }

            /**
             * The Try value is never read here. The choice depends only on loginRequired and on
             * the current profile and user state.
             */
            @Override
            public BoxedUnit apply(Try<JoinedData> joinedDataTry) {

                AppContainer container = AppContainer.INSTANCE;

                boolean needsBinding = false;

                Option<Profile> selectedProfile = container.application.getCurrentProfile();

                boolean isRescueSelected = false;
                if(selectedProfile instanceof Some){
                    String serverType = ((Some<Profile>)selectedProfile).x().serverType();
                    isRescueSelected = serverType != null && serverType.equals("rescue");
                }else if(!None$.MODULE$.equals(selectedProfile)){
                    // Option has only Some and None, so this throw only guards against any other
                    // value.
                    throw new MatchError(selectedProfile);
                }

                // A selected rescue profile is replaced by the best free or vip profile on every splash
                // pass.
                if(isRescueSelected){
                    // The value findBestProfile returns is not used here.
                    container.application.getProfileManager().findBestProfile();
                }

                // Any user who is neither VIP nor free, for example a paid or unpaid hash user,
                // needs account binding.
                if(!container.application.getUserManager().isVipUser() &&
                        !container.application.getUserManager().isFreeUser()) {
                    needsBinding = true;
                }

                // Order of precedence: login if required, else binding, else home. Example:
                // isSynced false with a VIP user goes straight to HomeFragment.
                if (loginRequired) {
                    Bundle bundle = new Bundle();

                    bundle.putInt("LAYOUT", R.layout.fragment_login_required);

                    UiStateHelper.postTransferSuccess(SplashViewModelCommon.this,
                            new UiEvent.ChangeScenario(LoginFragment.class, bundle));

                }else if(needsBinding) {

                    Bundle bundle = new Bundle();

                    bundle.putString("SCREEN", "SplashScreen");

                    UiStateHelper.postTransferSuccess(SplashViewModelCommon.this,
                            new UiEvent.ChangeScenario(BindAccountFragment.class, bundle));

                } else {
                    UiStateHelper.postTransferSuccess(SplashViewModelCommon.this,
                            new UiEvent.ChangeScenario(HomeFragment.class, null));
                }

                return BoxedUnit.UNIT;
            }
        }

        // The local user check runs first, then the fastest-profile step, all on executionContext.
        // Because onComplete is used, the handler runs even when an earlier step fails.
        Future$.
        MODULE$.apply(new LocalUserCheckAction(), executionContext).
                flatMap(new FastestProfileAction(this), executionContext).
                onComplete(new SplashResultHandler(isSynced), executionContext);

    }

    public final void showPermissionDialog() {

        final MessageText title = new MessageText.ResourceText(R.string.warning);
        final MessageText body = new MessageText.ResourceText(R.string.must_have_permission);

        // The dialog uses the PERMISSION_NECESSARY tag and the confirm-only layout, with warning
        // and must-have-permission resource texts.
        final DialogBuilder dialogBuilder = new DialogBuilder("PERMISSION_NECESSARY",
                R.layout.layout_simpledialog_confirm_only,
                title,
                body, null, null, true);

        UiStateHelper.postTransferSuccess(this, new UiEvent.ShowDialog(dialogBuilder));

    }


}
