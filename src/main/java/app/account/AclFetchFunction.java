/*
 * Handles the combined result of the two upgrade-time splash steps. The input is a list whose head
 * holds one Try per user and whose second element holds the ACL download Try. Each successful user
 * result goes to SplashViewModelCommon.handleFetchedUser. A successful ACL string is written to
 * the data directory under a fixed file name. Failed user results and a failed ACL download are
 * dropped without posting anything.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import app.ads2.DocumentCache;
import app.servers.JoinedData;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Try;

public final class AclFetchFunction extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    @Override
    public final Object apply(Object o) {
        List results = (List) o;
        // Element 0 comes from SplashStepFunction step 1 and element 1 from step 2, so these
        // positions depend on the traversal order {1, 2} in SplashStartFunction.
        List userResults = (List) results.head();
        Try res = (Try) results.apply(1);
        userResults.foreach(new AbstractFunction1() {
            @Override
            public final Object apply(Object item) {
                Try result = (Try) item;
                if (result.isSuccess()) {
                    SplashViewModelCommon.handleFetchedUser((JoinedData) result.get());
                }
                return BoxedUnit.UNIT;
            }
        });
        if (res.isSuccess()) {
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"fetch acl success"})).s((Seq) Nil$.MODULE$);
            String acl = (String) res.get();
            DocumentCache.writeToDataDir("bypass-lan-china.acl", acl);
        }
        return BoxedUnit.UNIT;
    }

    public AclFetchFunction(SplashViewModelCommon splashViewModelCommon) {
        this.viewModel = splashViewModelCommon;
    }
}
