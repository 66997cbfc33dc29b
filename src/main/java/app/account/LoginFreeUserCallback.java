/*
 * Handles a finished free-user login by returning Unit and ignoring the joined data it receives.
 * It reaches the view model through its owning LoginFreeUserAction.
 */
package app.account;

import java.io.Serializable;

import app.billing2.Logger;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class LoginFreeUserCallback extends AbstractFunction1 implements Serializable {
    public final LoginFreeUserAction action;

    public LoginFreeUserCallback(LoginFreeUserAction action) {
        super();
        // A null action throws NullPointerException here; apply later reads action.viewModel, so
        // the action must be non-null.
        action.getClass();
        this.action = action;
    }

    @Override
    public final Object apply(Object joinedData) {
        Logger logger = Logger.instance;
        String tag = action.viewModel.className;
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"reset and login free user ok"}))
                .s((Seq) Nil$.MODULE$);
        logger.getClass();
        return BoxedUnit.UNIT;
    }
}
