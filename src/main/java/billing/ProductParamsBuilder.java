/*
 * Appends one subscription-type query Product per product ID to a mutable list that
 * queryProductDetails owns and passes in. queryProductDetails runs it over the SKU list, so two
 * IDs leave two entries.
 */
package billing;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.Serializable;

import scala.collection.mutable.MutableList;
import scala.runtime.AbstractFunction1;

public final class ProductParamsBuilder
    extends AbstractFunction1<String, Object>
        implements Serializable {

    public final MutableList<QueryProductDetailsParams.Product> productList;
    public ProductParamsBuilder(final MutableList<QueryProductDetailsParams.Product> productList) { this.productList = productList; }

    @Override
    public final Object apply(final String productId) {
        // += returns the list itself, which foreach discards.
        return productList.$plus$eq(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("subs")
                .build());
    }
}
