/*
 * Applies the three startup results, read from a list of Try values in the order SSAID login,
 * free-user login, ACL fetch. If the SSAID login succeeded with trial "0", its joined data is
 * stored and its user saved. In that case a successful free login is also saved to the API store.
 * Otherwise, a successful free login is stored and the default user enabled. Separately from the
 * logins, a successful ACL string is written to the data directory.
 */
package app.account;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import app.core.AppContainer;
import app.billing2.Log2;
import app.ads2.AccountManager;
import app.ads2.DocumentCache;
import app.servers.JoinedData;
import app.billing2.Logger;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Try;

public final class LoginResultHandler extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    public LoginResultHandler(SplashViewModelCommon viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object results) {
        // The list must hold at least three elements. An empty list fails at head, and a shorter
        // list fails when index 1 or 2 is read.
        List list = (List) results;
        Try ssaidFuture = (Try) list.head();
        Try freeUserFuture = (Try) list.apply(1);
        Try aclFuture = (Try) list.apply(2);
        String trial;
        // A null trial, or any value other than "0", falls through to the free-user branch. For
        // example, trial "1" with both logins successful stores only the free login.
        if (ssaidFuture.isSuccess() && (trial = ((JoinedData) ssaidFuture.get()).userInfo.trial()) != null && trial.equals("0")) {
            Logger logger = Logger.instance;
            String tag = viewModel.className;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"login SSAID success and is paid user, enable user ", ""}));
            Log2.error(predef, new Object[]{((JoinedData) ssaidFuture.get()).userInfo.email()}, context, logger);
            AppContainer container = AppContainer.INSTANCE;
            container.application.accountManager().storeLogin((JoinedData) ssaidFuture.get());
            container.application.getUserManager().saveUser(((JoinedData) ssaidFuture.get()).userInfo);
            // In this branch the free user is only saved to the API's store; storeLogin and the
            // enabled user stay with the SSAID account.
            if (freeUserFuture.isSuccess()) {
                new StringContext(predef.wrapRefArray(new String[]{"login free user also success, save user info"}))
                        .s((Seq) Nil$.MODULE$);
                AccountManager accountManager = container.application.accountManager();
                UserInfo freeUserInfo = ((JoinedData) freeUserFuture.get()).userInfo;
                accountManager.getApi().store.saveUser(freeUserInfo);
            }
        } else if (freeUserFuture.isSuccess()) {
            Logger logger = Logger.instance;
            String tag = viewModel.className;
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"login free user success, save joined data"}))
                    .s((Seq) Nil$.MODULE$);
            logger.getClass();
            AppContainer container = AppContainer.INSTANCE;
            container.application.accountManager().storeLogin((JoinedData) freeUserFuture.get());
            container.application.getUserManager().enableDefaultUser();
        }
        // The ACL step runs whatever the login outcome. If both logins failed, it is the only step
        // that can change anything. A failed fetch writes nothing.
        if (aclFuture.isSuccess()) {
            Logger logger = Logger.instance;
            String tag = viewModel.className;
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"fetch acl success"})).s((Seq) Nil$.MODULE$);
            logger.getClass();
            AccountManager accountManager = AppContainer.INSTANCE.application.accountManager();
            String acl = (String) aclFuture.get();
            accountManager.getClass();
            DocumentCache.writeToDataDir("bypass-lan-china.acl", acl);
        }
        return BoxedUnit.UNIT;
    }
}
