/*
 * Writes one plan price into the matching price label of an UpgradeFragment, acting as a Scala
 * function applied to each PlanPrice of a list. The plan's period decides which of the three
 * labels receives it.
 */
package app.ui;

import com.yoyovpn.android.R;

import java.io.Serializable;
import java.util.Objects;

import app.billing2.SubscriptionSkus;
import app.lifecycle.PlanPrice;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class PlanPriceBinder
        extends AbstractFunction1<PlanPrice, BoxedUnit>
        implements Serializable {
    public final UpgradeFragment fragment;

    public PlanPriceBinder(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BoxedUnit apply(PlanPrice plan) {
        final String month = fragment.getString(R.string.month);
        final String year = fragment.getString(R.string.year);
        // The base plan id is PlanPrice's third field.
        final String productId = plan.period;
        SubscriptionSkus skus = SubscriptionSkus.INSTANCE;
        // Monthly and prepaid plans use the month unit and the yearly plan uses the year unit; an
        // id that matches none of the three is ignored. Example: ("19.92", "USD", yearly id) sets
        // plan2PriceText to "19.92USD/" followed by the year string.
        if(Objects.equals(skus.premiumSubMonthlyId, productId)){
            fragment.plan1PriceText.setText(
                UpgradeFragment.formatPriceLabel(plan, month));
        }else if(Objects.equals(skus.premiumSubYearlyId, productId)){
            fragment.plan2PriceText.setText(
                UpgradeFragment.formatPriceLabel(plan, year));
        }else if(Objects.equals(skus.premiumPrepaidMonthlyId, productId)){
            fragment.plan3PriceText.setText(
                UpgradeFragment.formatPriceLabel(plan, month));
        }
        return BoxedUnit.UNIT;
    }
}
