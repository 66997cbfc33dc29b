/*
 * Gives every view model two LiveData channels: uiState holds the latest ServiceEvent as screen
 * state, and eventState carries ServiceEvent values wrapped in EventWrapper for one-off actions.
 * Callers push into eventState through postEvent or sendEvent and into uiState through setState.
 * showUpgradeScreen is one producer: it picks a layout from the account's active flag and posts a
 * GotoUpgradeScreen event carrying that layout id. GotoUpgradeScreen implements scala.Product so
 * the Scala runtime can print it from its single field.
 */
package com.github.shadowsocks.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.AppState;

import com.yoyovpn.android.R;

import core.EventWrapper;
import core.ServiceEvent;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
  * Base class for ViewModel
  */
public class BaseViewModel extends ViewModel {
    public final MutableLiveData<ServiceEvent> uiState = new MutableLiveData<ServiceEvent>();
    /**
     * This is the same object as uiState under a raw type, not a copy, so observers attached
     * through either name see every value set on it.
     */
    public final MutableLiveData uiStateLive = uiState;
    public final MutableLiveData<EventWrapper<ServiceEvent>> eventState = new MutableLiveData<EventWrapper<ServiceEvent>>();
    /**
     * This is the same object as eventState, so observers attached here receive every wrapped
     * event sent through postEvent or sendEvent.
     */
    public final MutableLiveData eventStateLive = eventState;

    public final void postEvent(ServiceEvent event) {
        // postValue may be called from any thread and hands the value to the main thread later.
        // LiveData keeps only the latest pending value, so two posts made before the main thread
        // runs deliver only the second.
        eventState.postValue(new EventWrapper<ServiceEvent>(event));
    }

    public final void sendEvent(ServiceEvent event) {
        // setValue delivers at once and must be called on the main thread, unlike postEvent.
        eventState.setValue(new EventWrapper<ServiceEvent>(event));
    }

    public final void setState(ServiceEvent state) {
        // Unlike events, the state is stored unwrapped.
        uiState.setValue(state);
    }

    /**
      * Show upgrade service screen
      */
    public final void showUpgradeScreen() {
        // Active accounts get the renewal layout and all others get the upgrade layout. The
        // resource id travels inside the event, so the observer does not need to look up the
        // account.
        int layoutId = AppState.Instance.services.account().isActive()
            ? R.layout.fragment_renewal
            : R.layout.fragment_upgrade;
        // This goes through postEvent, so showUpgradeScreen may be called off the main thread.
        postEvent(new GotoUpgradeScreen(layoutId));
    }

    public static final class GotoUpgradeScreen extends ServiceEvent implements Product, Serializable {
        public final int layoutRes;

        public GotoUpgradeScreen(int layoutRes) {
            super();
            this.layoutRes = layoutRes;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = BoxesRunTime.boxToInteger(this.layoutRes);
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof GotoUpgradeScreen;
        }

        @Override
        public final int hashCode() {
            int hash = -889275714;
            // The hash starts from a fixed seed, mixes in the one field, and is finished with
            // arity 1. Equal layoutRes values therefore always give equal hashes, which agrees
            // with equals.
            hash = Statics.mix(hash, this.layoutRes);
            return Statics.finalizeHash(hash, 1);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            // The same reference is equal at once. Otherwise the other object must be a
            // GotoUpgradeScreen with the same layoutRes; canEqual is not consulted, and breaking
            // out of the labelled block yields false.
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof GotoUpgradeScreen) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    GotoUpgradeScreen that = (GotoUpgradeScreen)other;
                    if(this.layoutRes == that.layoutRes) {
                        result = true;
                    } else {
                        result = false;
                    }

                    if(!result) {
                        break check;
                    }

                    return result;
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }

        @Override
        public final String productPrefix() {
            return "GotoUpgradeScreen";
        }
    }
}
