/*
 * A Scala one-argument function that writes one subscription offer's base plan id and offer token
 * to the log at error level and returns Unit.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

import app.billing2.Log2;
import app.billing2.Logger;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Logs the base plan id and offer token of each subscription offer of a product.
 */
public final class OfferDetailsLogger extends AbstractFunction1<ProductDetails.SubscriptionOfferDetails, BoxedUnit>
    implements Serializable {

    @Override
    public final BoxedUnit apply(final ProductDetails.SubscriptionOfferDetails offer) {
        // The three text parts surround the two arguments in order, so the line reads "offer
        // found, BasePlanId: <id>, OfferToken: <token>".
        Log2.error(Predef$.MODULE$, new Object[]{offer.getBasePlanId(), offer.getOfferToken()},
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"offer found, BasePlanId: ", ", OfferToken: ", ""})),
                Logger.instance);
        return BoxedUnit.UNIT;
    }
}
