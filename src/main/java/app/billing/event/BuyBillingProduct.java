/*
 * Immutable UI event that carries one BillingFlowParams value. It is written as a Scala-style case
 * class. The product methods expose that single field, so the Scala runtime can build toString and
 * hashCode from it, while equals compares the field directly.
 */
package app.billing.event;

import com.android.billingclient.api.BillingFlowParams;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public final class BuyBillingProduct extends UiEvent implements Product, Serializable {
    public final BillingFlowParams billingParams;

    public BuyBillingProduct(BillingFlowParams billingParams) {
        this.billingParams = billingParams;
        // Runs the Product trait initializer after the field is assigned, as the Scala trait
        // encoding requires for a class that mixes in Product.
        Product$class.$init$(this);
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "BuyBillingProduct";
    }

    public int productArity() {
        return 1;
    }

    public Object productElement(int index) {
        int i = index;
        // Only index 0 exists. Any other index, such as 1 or -1, throws with the index as the
        // message.
        if (i == 0) {
            return billingParams;
        }
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
    }

    public boolean canEqual(Object other) {
        return other instanceof BuyBillingProduct;
    }

    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public boolean equals(Object other) {
        boolean same;
        if (this != other) {
            if (other instanceof BuyBillingProduct) {
                BillingFlowParams x = billingParams;
                BillingFlowParams y = ((BuyBillingProduct) other).billingParams;
                // Null-safe comparison: two events that both hold null params are equal, and a
                // null field never has equals called on it.
                same = x == null ? y == null : x.equals(y);
            } else {
                same = false;
            }
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
