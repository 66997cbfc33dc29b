/*
 * Logs the original JSON of one purchase per call. processPurchases runs it over every purchase in
 * a non-empty list, including purchases that the premium-product filter drops.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import app.billing2.Log2;
import app.billing2.Logger;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class PurchaseLogger extends AbstractFunction1<Purchase, BoxedUnit>
    implements Serializable {

    @Override
    public final BoxedUnit apply(final Purchase p) {
        Log2.error(Predef$.MODULE$, new Object[]{p.getOriginalJson()},
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"purchase found: ", ""})),
                Logger.instance);
        return BoxedUnit.UNIT;
    }
}
