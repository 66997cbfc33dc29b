/*
 * Acts on the outcome of the splash work. A failure is posted to the view model as an error. A
 * success starts the billing connection, runs ProductDetailsFlow once it connects and hands the
 * final Try to ProcessTryCallback. Both billing steps run on the billing manager's own execution
 * context.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.SplashViewModelCommon;

import java.io.Serializable;

import billing.BillingClientManager;
import billing.ProcessTryCallback;
import billing.ProductDetailsFlow;
import app.core.AppContainer;
import app.billing2.Logger;

import scala.MatchError;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class SplashResultHandler extends AbstractFunction1 implements Serializable {
    public final SplashViewModelCommon viewModel;

    public SplashResultHandler(SplashViewModelCommon viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        Try result = (Try) obj;
        Logger logger = Logger.instance;
        String tag = viewModel.className;
        logger.getClass();
        if (result instanceof Failure) {
            Throwable ex = ((Failure) result).exception();
            SplashViewModelCommon model = viewModel;
            model.getClass();
            UiStateHelper.postError(model, ex);
        } else if (result instanceof Success) {
            BillingClientManager billingManager = AppContainer.INSTANCE.application.getBillingLifecycle().billingManager;
            // flatMap runs ProductDetailsFlow only if startConnection succeeds, while onComplete
            // receives either outcome.
            billingManager.startConnection().flatMap(new ProductDetailsFlow(billingManager), billingManager.executionContext).onComplete(new ProcessTryCallback(billingManager), billingManager.executionContext);
        } else {
            // A null result matches neither case and ends here with MatchError(null).
            throw new MatchError(result);
        }
        return BoxedUnit.UNIT;
    }
}
