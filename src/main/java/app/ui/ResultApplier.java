/*
 * Scala one-argument function that casts its input to LoadState, passes it with the splash view to
 * FragmentUtils.handleEvent, and returns Unit.
 */
package app.ui;

import java.io.Serializable;

import app.account.LoadState;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ResultApplier extends AbstractFunction1 implements Serializable {

    public final SplashView view;

    @Override
    public final Object apply(Object event) {
        // Any input that is not a LoadState throws ClassCastException.
        LoadState loadState = (LoadState)event;
        FragmentUtils.handleEvent(this.view, loadState);
        return BoxedUnit.UNIT;
    }

    public ResultApplier(SplashView view) {
        super();
        view.getClass();
        this.view = view;
    }

}
