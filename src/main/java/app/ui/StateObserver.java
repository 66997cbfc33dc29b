package app.ui;

import androidx.lifecycle.Observer;

import java.io.Serializable;

import app.billing.PlanPeriod;

import scala.Enumeration;
import scala.runtime.BoxedUnit;

/**
 * Maps a plan period value to a view callback: Monthly calls onLoaded, Yearly calls onSkip,
 * anything else does nothing.
 */
public final class StateObserver implements Observer<Object>, Serializable {

    public final SplashView view;

    @Override
    public final void onChanged(Object objState) {
        Enumeration.Value state = (Enumeration.Value)objState;
        SplashView view = this.view;
        Enumeration.Value period = PlanPeriod.instance.Monthly;
        // The null branches keep matching defined when a period value is null: a null state then
        // matches that period.
        if (period == null) {
            if (state == null) {
                view.onLoaded();
                BoxedUnit unit = BoxedUnit.UNIT;
            } else {
                period = PlanPeriod.instance.Yearly;
                if (period == null) {
                    if (state == null) {
                        view.onSkip();
                        BoxedUnit unit = BoxedUnit.UNIT;
                    } else {
                        BoxedUnit unit = BoxedUnit.UNIT;
                    }
                } else {
                    // equals is called on the period, not the state, so a null state cannot throw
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
                // Yearly is only checked after Monthly fails to match, so a value equal to both
                // would only call onLoaded.
                period = PlanPeriod.instance.Yearly;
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
