/*
 * An application-wide view model that decides the launch state once, in its constructor. It reads
 * the install flag, the data-policy flag and the stored version. It records the current package
 * version on a fresh install or an upgrade. It implements StateHost by keeping its mediator
 * LiveData and passing loading, error and success posts to UiStateHelper. Two nested field-less
 * events signal when the keyboard is hidden or shown.
 */
package com.github.shadowsocks.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.billing2.Log2;

import app.account.LoadState;
import app.account.OneShotEvent;
import app.account.StateHost;
import app.account.UiStateHelper;

import app.ads2.KeyInfoIntParser;
import app.ads2.Preferences;
import app.ads2.ZeroIntSupplier;

import app.billing.event.UiEvent;

import app.billing2.AppVersion;
import app.billing2.Logger;

import app.core.LaunchStates;

import app.lifecycle.KeyInfoObserver;

import app.ui.MessageText;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Enumeration;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;
import scala.util.Try$;

public class SharedViewModel extends AndroidViewModel implements StateHost {
    public final ShadowsocksApplication app;

    public Enumeration.Value launchState;

    public MediatorLiveData<OneShotEvent<LoadState>> mediatorLiveData;
    public LiveData<OneShotEvent<LoadState>> liveData;
    public String emitterName;

    public SharedViewModel(Application application){
        super(application);
        // This is called before app and launchState are assigned, so it can rely only on the
        // StateHost members.
        UiStateHelper.resetMediator(this);

        app = (ShadowsocksApplication)application;

        final LaunchStates states = LaunchStates.instance;
        launchState = states.DEFAULT;

        final Preferences preferences = app.getDataStore();
        final KeyInfoObserver store = preferences.store;
        KeyInfo firstInstall = store.getOrCreate("first_install", "");
        KeyInfo dataPolicy = store.getOrCreate("data_policy_accepted", "");

        // The first-install flag is written on the first launch only. isFreshInstall below reads
        // the KeyInfo that was fetched before this save.
        if(firstInstall.value().isEmpty()){
            store.saveKeyInfo("first_install", "installed");
        }

        // The launch counts as fresh when either flag is empty: no recorded install, or the data
        // policy not yet accepted.
        boolean isFreshInstall = firstInstall.value().isEmpty() || dataPolicy.value().isEmpty();

        Enumeration.Value state;
        if(isFreshInstall){

            state = states.NONE;

        } else {
            KeyInfo versionCodeKi = app.getDataStore().store.
                    getOrCreate("version_code","0");

            // A version code that is stored but cannot be parsed does not throw. It falls back to
            // the value from ZeroIntSupplier.
            int savedVersionCode =
                    BoxesRunTime.unboxToInt(Try$.
                            MODULE$.apply(new KeyInfoIntParser(versionCodeKi)).
                            getOrElse(new ZeroIntSupplier()));

            String savedVersionName = app.getDataStore().store
                    .getOrCreate("version_name", "0.0.0.0")
                    .value();

            int versionCode = AppVersion.versionCode(app);
            String versionName = AppVersion.versionName(app);

            StringContext context = new StringContext(Predef$.MODULE$
                    .wrapRefArray(new String[]{"local version: ", "(", "), package version: ", "(", ")"}));
            Log2.info(Predef$.MODULE$, new Object[]{savedVersionName, BoxesRunTime.boxToInteger(savedVersionCode),
                    versionName, BoxesRunTime.boxToInteger(versionCode)}, context, Logger.instance);

            // Example: stored code 41 and package code 42 give UPGRADE. Equal codes, or a lower
            // package code after a downgrade, give NORMAL.
            if (versionCode > savedVersionCode) {
                state = states.UPGRADE;
            } else {
                state = states.NORMAL;
            }
        }

        launchState = state;

        // Only NONE and UPGRADE store the current version code and name. So a later launch of the
        // same package, with both flags set, resolves to NORMAL. The "upgraded to" message is also
        // logged on a fresh install.
        if(launchState.equals(states.NONE) ||
                launchState.equals(states.UPGRADE)){

            int versionCode = AppVersion.versionCode(app);
            app.getDataStore().store.saveKeyInfo("version_code", BoxesRunTime.boxToInteger(versionCode).toString());

            String versionName = AppVersion.versionName(app);
            app.getDataStore().store.saveKeyInfo("version_name", versionName);

            StringContext context = new StringContext(Predef$.MODULE$
                    .wrapRefArray(new String[]{"upgraded to ", "(", ")"}));
            Log2.info(Predef$.MODULE$, new Object[]{versionName, BoxesRunTime.boxToInteger(versionCode)},
                    context, Logger.instance);
        }

        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"launch state: ", ""}));
        Log2.info(Predef$.MODULE$, new Object[]{launchState}, context, Logger.instance);

    }

    /**
     * Returns null until clearSources has run, because that is the only place emitterName is set.
     */
    @Override
    public final String getLogTag() {
        return emitterName;
    }

    @Override
    public final void postError(Throwable e) {
        UiStateHelper.postError(this, e);
    }

    /**
     * Stores the given mediator in liveData and leaves mediatorLiveData unchanged.
     */
    @Override
    public final void observeSource(MediatorLiveData e) {
        this.liveData = e;
    }

    @Override
    public final void postTransferSuccess(UiEvent event) {
        UiStateHelper.postTransferSuccess(this, event);
    }

    /**
     * Only sets the log tag; it does not detach any LiveData source.
     */
    @Override
    public final void clearSources() {
        emitterName = "MediatorEventEmitter";
    }

    @Override
    public final void postLoading(MessageText message) {
        UiStateHelper.postLoading(this, message);
    }

    /**
     * Backs getLiveData. mediatorLiveData stays null until this is called.
     */
    @Override
    public final void setMediatorSource(MediatorLiveData d) {
        mediatorLiveData = d;
    }

    @Override
    public final MediatorLiveData<OneShotEvent<LoadState>> getLiveData() {
        return mediatorLiveData;
    }


    /**
     * Event with no fields. Every instance equals every other, productElement throws for any
     * index, and toString gives "KeyboardHide()".
     */
    public static final class KeyboardHideEvent extends UiEvent implements Product, Serializable {

        public KeyboardHideEvent() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof KeyboardHideEvent;
        }

        @Override
        public final boolean equals(Object o) {
            return o instanceof KeyboardHideEvent;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int i) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "KeyboardHide";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Event with no fields. Every instance equals every other, productElement throws for any
     * index, and toString gives "KeyboardShown()".
     */
    public static final class KeyboardShownEvent extends UiEvent implements Product, Serializable {

        public KeyboardShownEvent() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof KeyboardShownEvent;
        }

        @Override
        public final boolean equals(Object o) {
            return o instanceof KeyboardShownEvent;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int i) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "KeyboardShown";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }
}
