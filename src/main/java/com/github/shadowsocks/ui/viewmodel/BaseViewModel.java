/*
 * A ViewModel base that publishes screen events as OneShotEvent<LoadState> values on a
 * MediatorLiveData and turns billing sync results into UI events. The constructor has
 * UiStateHelper reset the mediator, then feeds the billing lifecycle's event LiveData into it
 * through a StateEventObserver. The post methods and subclasses publish through UiStateHelper on
 * this same host. onBillingSynced maps the three sync flags to a login screen or a purchase event.
 * syncBilling chains preset data import and free user login as Futures on the application's
 * execution context, then either stops a connected VPN or posts AppResetComplete.
 */
package com.github.shadowsocks.ui.viewmodel;

import app.billing2.Log2;

import app.core.AppContainer;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.yoyovpn.android.R;

import java.io.Serializable;

import app.ui.LoginFragment;
import app.ui.MessageText;

import app.billing.event.PurchaseRestored;
import app.billing.event.PurchaseStateNotChanged;
import app.billing.event.PurchaseSuccess;
import app.billing.event.UiEvent;

import app.account.ImportPresetDataAction;
import app.account.LoadState;
import app.account.LoginFreeUserAction;
import app.account.OneShotEvent;
import app.account.StateEventObserver;
import app.account.StateHost;
import app.account.UiStateHelper;

import app.billing2.Logger;

import scala.Predef$;
import scala.StringContext;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class BaseViewModel extends ViewModel implements StateHost {
    /**
     * Set by observeSource. eventSource, set by setMediatorSource, is the mediator that
     * getLiveData returns and that sources are added to.
     */
    public LiveData<OneShotEvent<LoadState>> eventStream;
    public MediatorLiveData<OneShotEvent<LoadState>> eventSource;
    public String emitterName;
    public final ExecutionContextExecutor executionContext;
    /**
     * True only after syncBilling finished while the VPN was connected and a stop was requested;
     * false at construction and after a sync with the VPN down.
     */
    public boolean billingSynced;
    public final String className = getClass().getSimpleName();

    @Override
    public final String getLogTag() {
        return this.emitterName;
    }

    @Override
    public final void postTransferSuccess(UiEvent event) {
        UiStateHelper.postTransferSuccess(this, event);
    }

    @Override
    public final void setMediatorSource(MediatorLiveData source) {
        this.eventSource = source;
    }

    @Override
    public final void postError(Throwable err) {
        UiStateHelper.postError(this, err);
    }

    @Override
    public final void postLoading(MessageText text) {
        UiStateHelper.postLoading(this, text);
    }

    @Override
    public final MediatorLiveData<OneShotEvent<LoadState>> getLiveData() {
        return this.eventSource;
    }

    @Override
    public final void clearSources() {
        // Only resets the emitter name used as the log tag; no sources are removed from the
        // mediator here.
        this.emitterName = "MediatorEventEmitter";
    }

    @Override
    public final void observeSource(MediatorLiveData source) {
        this.eventStream = source;
    }

    /**
     * isLogin true wins over both other flags. Example: login false, user changed true, UI
     * purchase false posts PurchaseRestored, and with both last flags true it posts
     * PurchaseSuccess. Login false, user unchanged, UI purchase true matches no branch and posts
     * nothing.
     */
    public void onBillingSynced(boolean isLogin, boolean userChanged, boolean fromUiPurchase) {
        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[SYNC BILLING USER FINISHED] login: ",
                " | user changed: ", " | from ui purchase: ", ""}));
        Log2.info(Predef$.MODULE$, new Object[]{BoxesRunTime.boxToBoolean(isLogin), BoxesRunTime.boxToBoolean(userChanged),
                BoxesRunTime.boxToBoolean(fromUiPurchase)}, context, Logger.instance);
        if (isLogin) {
            showLoginScreen();
        } else if (!isLogin && !userChanged && !fromUiPurchase) {
            UiStateHelper.postTransferSuccess(this, new PurchaseStateNotChanged());
        } else if (userChanged && !fromUiPurchase) {
            UiStateHelper.postTransferSuccess(this, new PurchaseRestored());
        } else if (userChanged && fromUiPurchase) {
            UiStateHelper.postTransferSuccess(this, new PurchaseSuccess());
        }
    }

    public final void showLoginScreen() {
        Bundle args = new Bundle();
        // The login scenario is opened with the fragment_login_required layout id under the LAYOUT
        // argument key.
        args.putInt("LAYOUT", R.layout.fragment_login_required);
        UiStateHelper.postTransferSuccess(this, new UiEvent.ChangeScenario(LoginFragment.class, args));
    }

    public BaseViewModel() {
        // getLiveData is dereferenced a few lines down, so eventSource has to be set once
        // resetMediator returns.
        UiStateHelper.resetMediator(this);
        this.executionContext = AppContainer.INSTANCE.application.executionContext;
        this.billingSynced = false;
        LiveData source = AppContainer.INSTANCE.application.getBillingLifecycle().events;
        StateEventObserver observer = new StateEventObserver(this);
        // MediatorLiveData.addSource throws if the same source is already added with a different
        // observer, so any earlier registration is removed first.
        getLiveData().removeSource(source);
        getLiveData().addSource(source, observer);
    }

    public final void syncBilling() {
        final class SyncResultHandler extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object completionResult) {
                // The Future's result is not inspected, so this runs whether the import and login
                // succeeded or failed.
                if (AppContainer.INSTANCE.application.getVpnLifecycle().isConnected()) {
                    BaseViewModel.this.billingSynced = true;
                    AppContainer.INSTANCE.application.getVpnLifecycle().stopVpn();
                } else {
                    BaseViewModel.this.billingSynced = false;
                    UiStateHelper.postTransferSuccess(BaseViewModel.this, new UiEvent.AppResetComplete());
                }
                return BoxedUnit.UNIT;
            }
        }
        // flatMap runs LoginFreeUserAction only if ImportPresetDataAction succeeds; a failure in
        // either step goes straight to onComplete as a Failure.
        Future$.MODULE$.apply(new ImportPresetDataAction(), this.executionContext).flatMap(new LoginFreeUserAction(this), this.executionContext).onComplete(new SyncResultHandler(), this.executionContext);
    }
}
