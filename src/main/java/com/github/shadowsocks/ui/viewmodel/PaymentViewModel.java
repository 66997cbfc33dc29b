/*
 * Checks the payment status behind the current user and routes the UI from it.
 * checkUserTypeAndNavigate reads the user type from the user manager and enables the default user
 * when there is no enabled user or only an unpaid hash user. It then clears the payment state and,
 * if asked, posts a ChangeScenario event for that type. startPayment sets paying, may reconnect
 * billing first, runs PaymentCheckFunction and posts a ShowPaymentPage event, a login screen or an
 * error. Both methods share userInfo and paying. Nothing in this class sets userInfo to a value.
 */
package com.github.shadowsocks.ui.viewmodel;

import app.billing2.Log2;

import app.account.PaymentCheckFunction;
import app.account.UiStateHelper;

import app.ads2.UserManager;

import app.billing.event.ShowPaymentPage;
import app.billing.event.UiEvent;

import app.billing2.LocalizedError;
import app.billing2.Logger;

import app.core.AppContainer;

import app.ui.BindAccountFragment;
import app.ui.HomeFragment;
import app.ui.PlanSelectFragment;
import app.ui.SplashView;
import app.ui.UserInfoFragment;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.StringContext;
import scala.Unit$;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public class PaymentViewModel extends BaseViewModel {
    /**
     * Starts empty and is reset to empty by checkUserTypeAndNavigate.
     */
    public Option<UserInfo> userInfo;
    /**
     * Set to true by startPayment. In this class only checkUserTypeAndNavigate sets it back to
     * false; the payment result handler leaves it unchanged.
     */
    public boolean paying;

    public PaymentViewModel(){
        this.userInfo = Option.empty();
        this.paying = false;
    }

    /**
     * Runs two passes over the user type. The first pass repairs the enabled user and only logs an
     * unknown type. The second pass runs only when showFree is true and maps the type to a target
     * fragment. Example: with type FREE_USER and showFree true, no user is enabled in the first
     * pass and PlanSelectFragment is posted.
     */
    public final void checkUserTypeAndNavigate(boolean showFree){
        AppContainer container = AppContainer.INSTANCE;
        UserManager userManager = container.application.getUserManager();

        String userType = userManager.getUserType();

        // Only UNPAID_HASH_USER and NO_ENABLED_USER change state here. The four paid, VIP and free
        // types are left as they are.
        if("UNPAID_HASH_USER".equals(userType)){
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"find unpaid hash user is active, enable free user"}))
                    .s((Seq) Nil$.MODULE$);
            userManager.enableDefaultUser();

        }else if("PAID_HASH_USER".equals(userType)) {
            // do nothing

        }else if("UNPAID_VIP_USER".equals(userType)){
            // do nothing

        }else if("PAID_VIP_USER".equals(userType)){
            // do nothing

        }else if("FREE_USER".equals(userType)){
            // do nothing

        }else if("NO_ENABLED_USER".equals(userType)){
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"no enabled user, enable free user"}))
                    .s((Seq) Nil$.MODULE$);
            userManager.enableDefaultUser();

        }else{
            // An unknown type is only logged in this pass and does not throw. The same type throws
            // MatchError in the showFree pass below.
            StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"unexpected user type: ", ""}));
            Log2.info(Predef$.MODULE$, new Object[]{userManager.getUserType()}, context, Logger.instance);
        }

        // This reset runs for every call, whether or not showFree is set.
        paying = false;
        userInfo = Option.empty();

        if(showFree){

            // The type is read again so that this mapping sees any change made by
            // enableDefaultUser in the first pass.
            String userType2 = container.application.getUserManager().getUserType();

            Class<? extends SplashView> targetClass = null;

            // These two types enable the default user once more, then go to HomeFragment.
            if("UNPAID_HASH_USER".equals(userType2) ||
                "NO_ENABLED_USER".equals(userType2)){

                //free
                container.application.getUserManager().enableDefaultUser();
                targetClass = HomeFragment.class;

            }else if("PAID_HASH_USER".equals(userType2)){

                targetClass = BindAccountFragment.class;

            }else if("UNPAID_VIP_USER".equals(userType2) ||
                "PAID_VIP_USER".equals(userType2)){

                targetClass = UserInfoFragment.class;

            }else if("FREE_USER".equals(userType2)){

                targetClass = PlanSelectFragment.class;

            }else{
                // Reached for a type outside the five handled here. The call then throws after
                // paying and userInfo have already been reset, and no navigation event is posted.
                throw new MatchError(userType2);
            }

            // The scenario change carries no argument bundle.
            UiStateHelper.postTransferSuccess(this, new UiEvent.ChangeScenario(targetClass, null));

        }
    }

    /**
     * Sets paying and, when forceSync is true, connects the billing client again before the payment
     * check; with false the check starts on an already completed future.
     */
    public final void startPayment(boolean forceSync) {

        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"start payment..."})).s((Seq) Nil$.MODULE$);

        paying = true;

        // With forceSync false, the check starts at once on an already completed future. With
        // true, it waits for the billing connection future to complete successfully.
        Future syncAction = forceSync ?
                AppContainer.INSTANCE.application.getBillingLifecycle().billingManager.startConnection() : Future$.MODULE$.successful(Unit$.MODULE$);

        // Completion callback for the payment check. It posts one UI event per outcome and returns
        // Unit.
        class PaymentResultHandler extends AbstractFunction1<Try<UserInfo>, BoxedUnit> implements Serializable {

            @Override
            public BoxedUnit apply(Try<UserInfo> userInfoTry) {

                if(userInfoTry instanceof Success) {
                    UserInfo userInfo = ((Success<UserInfo>) userInfoTry).value();

                    StringContext context = new StringContext(Predef$.MODULE$
                            .wrapRefArray(new String[]{"buyer found: ", " | type: ", ""}));
                    Log2.info(Predef$.MODULE$, new Object[]{userInfo.email(),
                            AppContainer.INSTANCE.application.getUserManager().classifyUser(userInfo)}, context, Logger.instance);

                    UiStateHelper.postTransferSuccess(PaymentViewModel.this, new ShowPaymentPage(userInfo));

                }else if(userInfoTry instanceof Failure){
                    Throwable error = ((Failure<UserInfo>) userInfoTry).exception();

                    // Only a ServerError with code 401 opens the login screen. Any other failure,
                    // including other server codes, is posted as an error.
                    if (error instanceof LocalizedError.ServerError &&
                            ((LocalizedError.ServerError) error).code == 401) {

                        showLoginScreen();
                    } else {
                        UiStateHelper.postError(PaymentViewModel.this, error);
                    }
                }else{
                    // Scala's Try has only Success and Failure, so this branch is a guard against
                    // anything else.
                    throw new MatchError(userInfoTry);
                }

                return BoxedUnit.UNIT;
            }
        }

        // The check starts only after the sync future succeeds. If the sync fails, that failure
        // skips the check and reaches the handler as a Failure.
        syncAction.
                flatMap(new PaymentCheckFunction(this), executionContext).
                onComplete(new PaymentResultHandler(), executionContext);
    }
}
