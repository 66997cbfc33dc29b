package app.ui;

import androidx.lifecycle.Observer;

import java.io.Serializable;

import app.billing.ServiceStates;

import scala.Enumeration;
import scala.runtime.BoxedUnit;

/**
 * Maps a service state value to a view callback: connected calls onLoaded, stopped calls onSkip,
 * anything else does nothing.
 */
public final class StateObserver implements Observer<Object>, Serializable {

    public final SplashView view;

    @Override
    public final void onChanged(Object objState) {
        Enumeration.Value state = (Enumeration.Value)objState;
        SplashView view = this.view;
        Enumeration.Value period = ServiceStates.instance.connected;
        // The null branches keep matching defined when a state value is null: a null state then
        // matches that value.
        if (period == null) {
            if (state == null) {
                view.onLoaded();
                BoxedUnit unit = BoxedUnit.UNIT;
            } else {
                period = ServiceStates.instance.stopped;
                if (period == null) {
                    if (state == null) {
                        view.onSkip();
                        BoxedUnit unit = BoxedUnit.UNIT;
                    } else {
                        BoxedUnit unit = BoxedUnit.UNIT;
                    }
                } else {
                    // equals is called on the value, not the state, so a null state cannot throw
                    // here.
                    if (period.equals(state)) {
                        view.onSkip();
                        BoxedUnit unit = BoxedUnit.UNIT;
                    } else {
                        BoxedUnit unit = BoxedUnit.UNIT;
                    }
                }
            }
        } else {
            if (period.equals(state)) {
                view.onLoaded();
                BoxedUnit unit = BoxedUnit.UNIT;
            } else {
                // stopped is only checked after connected fails to match, so a value equal to
                // both would only call onLoaded.
                period = ServiceStates.instance.stopped;
                if (period == null) {
                    if (state == null) {
                        view.onSkip();
                        BoxedUnit unit = BoxedUnit.UNIT;
                    } else {
                        BoxedUnit unit = BoxedUnit.UNIT;
                    }
                } else {
                    if (period.equals(state)) {
                        view.onSkip();
                        BoxedUnit unit = BoxedUnit.UNIT;
                    } else {
                        BoxedUnit unit = BoxedUnit.UNIT;
                    }
                }
            }
        }
    }

    public StateObserver(SplashView view) {
        view.getClass();
        this.view = view;
    }

}
