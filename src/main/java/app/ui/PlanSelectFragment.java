/*
 * Turns a plan button key into a store SKU and routes the purchase. SKUs for the other payment
 * pages open ShopFragment with the SKU as the PLAN argument, Android billing SKUs start the in-app
 * payment, and anything else posts an error.
 */
package app.ui;

import android.os.Bundle;

import com.github.shadowsocks.ui.viewmodel.UpgradeViewModel;

import app.account.UiStateHelper;
import app.billing.event.UiEvent;
import app.billing2.SubscriptionSkus;

import ui.ShopFragment;

import java.util.Objects;

public class PlanSelectFragment extends UpgradeFragment {
    @Override
    public void selectPlan(String plan) {
        SubscriptionSkus skus = SubscriptionSkus.INSTANCE;
        final String choice;
        // Only the three button keys map to SKUs, and all of them are Android billing SKUs; any
        // other key leaves the choice empty.
        if ("PLAN_SUB_P1M".equals(plan)
            ) {
            choice = skus.androidBillingMonthlySku;

        } else if ("PLAN_SUB_P1Y".equals(plan)
            ) {
            choice = skus.androidBillingYearlySku;

        } else if ("PLAN_PREPAID_P1M".equals(plan)
            ) {
            choice = skus.androidBillingPrepaidMonthlySku;

        } else {
            choice = "";
        }
        UpgradeViewModel viewModel = this.viewModel;
        // upgradeId is stored before routing because the ShowPaymentPage handling reads it later.
        viewModel.upgradeId = choice;
        if( Objects.equals(skus.alipayMonthlySku, choice)
            ||  Objects.equals(skus.alipayYearlySku, choice)
            ||  Objects.equals(skus.creditCardMonthlySku, choice)
            ||  Objects.equals(skus.creditCardYearlySku, choice)
            ) {
            Bundle args = new Bundle();
            // The SKU is read back from upgradeId, which was just set to choice.
            args.putString("PLAN", viewModel.upgradeId);
            UiStateHelper.postTransferSuccess(viewModel, new UiEvent.ChangeScenario(ShopFragment.class,
                args));
        }else if (   (    Objects.equals(skus.androidBillingMonthlySku, choice)
            ||  Objects.equals(skus.androidBillingYearlySku, choice)
            ||  Objects.equals(skus.androidBillingPrepaidMonthlySku, choice))
        ) {
            // A loading state is posted first, and startPayment runs only when no payment is
            // already in progress, so a second tap while paying only re-posts loading.
            UiStateHelper.postLoading(viewModel, null);
            if(!viewModel.paying) {
                viewModel.startPayment(true);
            }

        }else {
            UiStateHelper.postError(viewModel, new Exception("unexpected plan"));
        }
    }

}
