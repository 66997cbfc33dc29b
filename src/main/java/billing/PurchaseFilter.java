package billing;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import app.billing2.SubscriptionSkus;

import scala.collection.JavaConverters$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Keeps a purchase only if one of its products is the premium product. The boxed Boolean is what
 * Scala's filter expects.
 */
public final class PurchaseFilter extends AbstractFunction1<Purchase, Object>
    implements Serializable {
    @Override
    public final Object apply(final Purchase p) {
        return BoxesRunTime.boxToBoolean(JavaConverters$.MODULE$
                .asScalaBufferConverter(p.getProducts())
                .asScala()
                .contains(SubscriptionSkus.INSTANCE.productId));
    }
}
