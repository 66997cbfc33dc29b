/*
 * Applies freshly pulled user data according to the user type that classifyUser returns, then
 * returns an already completed future of Unit. A PAID_HASH_USER is saved. An UNPAID_HASH_USER is
 * replaced by the default user and deleted by email. Any other type changes no stored state and
 * only builds a status string.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.ShopViewModel;

import java.io.Serializable;

import app.core.AppContainer;
import app.servers.JoinedData;
import app.billing2.Logger;
import app.billing2.UserTypes;

import scala.LowPriorityImplicits;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class UserSyncHandler extends AbstractFunction1 implements Serializable {
    public final ShopViewModel viewModel;

    public UserSyncHandler(ShopViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object joinedData) {
        Logger logger = Logger.instance;
        String tag = this.viewModel.className;
        LowPriorityImplicits implicits;
        StringContext context = new StringContext((implicits = Predef$.MODULE$)
                .wrapRefArray(new String[]{"pull user data successfully"}));
        Nil$ nil = Nil$.MODULE$;
        context.s((Seq) nil);
        logger.getClass();
        UserInfo userInfo = ((JoinedData) joinedData).userInfo;
        AppContainer container = AppContainer.INSTANCE;
        // The type is compared as a string, and the constant is the receiver of equals. A null
        // type therefore does not throw; it goes to the last branch.
        String userType = container.application.getUserManager().classifyUser(userInfo);
        UserTypes.instance.getClass();
        if ("PAID_HASH_USER".equals(userType)) {
            new StringContext(implicits.wrapRefArray(new String[]{"paid hash user, enable it"})).s((Seq) nil);
            container.application.getUserManager().saveUser(userInfo);
        } else if ("UNPAID_HASH_USER".equals(userType)) {
            new StringContext(implicits.wrapRefArray(new String[]{"unpaid hash user, enable free user"})).s((Seq) nil);
            // Unpaid hash users are switched to the free user and their stored row is deleted; the
            // returned flag is boxed and discarded.
            container.application.getUserManager().enableDefaultUser();
            BoxesRunTime.boxToBoolean(container.application.getUserManager().deleteUserByEmail(userInfo.email()));
        } else {
            StringContext syncedContext = new StringContext(implicits.wrapRefArray(new String[]{"user ",
                    " synced, is paid: ", ""}));
            Object[] args = new Object[2];
            args[0] = userInfo;
            String trial = userInfo.trial();
            // Paid here means trial equals "0". A null trial counts as not paid, and so does trial
            // "3", which gives false.
            args[1] = BoxesRunTime.boxToBoolean(trial != null && trial.equals("0"));
            syncedContext.s(implicits.genericWrapArray(args));
        }
        // The future is already completed, so callers chaining on it continue at once. An
        // exception thrown in the branches above leaves apply as a throw and is never captured in
        // this future.
        return Future$.MODULE$.successful(BoxedUnit.UNIT);
    }
}
