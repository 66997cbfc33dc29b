/*
 * Counts purchases by acknowledgement state as a function that processPurchases passes to foreach.
 * Each call adds one to exactly one of two IntRef counters.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.IntRef;

public final class AcknowledgementCounter extends AbstractFunction1<Purchase, BoxedUnit>
        implements Serializable {

    /**
     * The caller creates both IntRefs and reads them after the loop, so the counts build up across
     * every apply call on this instance.
     */
    public final IntRef acknowledgedCount;
    public final IntRef unacknowledgedCount;

    public AcknowledgementCounter(IntRef ac, IntRef uc) {
        super();
        this.acknowledgedCount = ac;
        this.unacknowledgedCount = uc;
    }

    @Override
    public final BoxedUnit apply(Purchase p) {
        if (p.isAcknowledged())
            acknowledgedCount.elem++;
        else
            unacknowledgedCount.elem++;
        return BoxedUnit.UNIT;
    }
}
