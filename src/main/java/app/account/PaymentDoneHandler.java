/*
 * Runs when a payment flow ends, whatever the outcome. The Try holding the nonce string is never
 * inspected, so success and failure both clear the paying flag and post a payment-finish event.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.PaymentViewModel;
import com.github.shadowsocks.ui.viewmodel.ShopViewModel;

import java.io.Serializable;

import app.billing.event.PaymentFinish;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Try;

public final class PaymentDoneHandler extends AbstractFunction1<Try<String>, Object> implements Serializable {
    public final ShopViewModel viewModel;

    public PaymentDoneHandler(final ShopViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(final Try<String> tryNonce) {
        final PaymentViewModel paymentViewModel = viewModel;

        // The flag is cleared before the event is posted, so it already reads false when the event
        // is handled.
        paymentViewModel.paying = false;
        UiStateHelper.postTransferSuccess(paymentViewModel, new PaymentFinish());

        return BoxedUnit.UNIT;
    }
}
