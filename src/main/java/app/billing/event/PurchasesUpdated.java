/*
 * Immutable UI event that bundles four values: a billing response code, its debug message, a Scala
 * List of Purchase objects and a restored flag. The product methods list them in constructor order
 * (responseCode, debugMessage, purchases, restored), and toString relies on that order. hashCode
 * and equals are written out by hand over the same four fields, so all three must change together
 * when a field is added or removed.
 */
package app.billing.event;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.collection.immutable.List;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public final class PurchasesUpdated extends UiEvent implements Product, Serializable {
    public final String debugMessage;
    public final List<Purchase> purchases;
    public final boolean restored;
    public final int responseCode;

    public PurchasesUpdated(int responseCode, String debugMessage, List<Purchase> purchases, boolean restored) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.purchases = purchases;
        this.restored = restored;
        Product$class.$init$(this);
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "PurchasesUpdated";
    }

    public int productArity() {
        return 4;
    }

    public Object productElement(int index) {
        // Index order follows the constructor, not the field declaration order. Primitives are
        // boxed, so callers see an Integer at index 0 and a Boolean at index 3.
        switch (index) {
            case 0:
                return BoxesRunTime.boxToInteger(responseCode);
            case 1:
                return debugMessage;
            case 2:
                return purchases;
            case 3:
                return BoxesRunTime.boxToBoolean(restored);
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    public boolean canEqual(Object other) {
        return other instanceof PurchasesUpdated;
    }

    // case-class hash: MurmurHash3 mix of the fields, seeded with 0xcafebabe
    public int hashCode() {
        // The int enters the mix directly. The boolean enters as 1231 or 1237, the same values
        // Boolean.hashCode uses. The trailing 4 is the field count. Equal events, as defined by
        // equals, always produce equal hashes here.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, responseCode), Statics.anyHash(debugMessage)),
                Statics.anyHash(purchases)), restored ? 1231 : 1237), 4);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public boolean equals(Object other) {
        // Checks responseCode first, then debugMessage and purchases null-safely, then restored.
        // The purchases comparison uses List equality, which matches lists holding equal elements
        // in the same order.
        return this == other || ((other instanceof PurchasesUpdated) && responseCode == ((PurchasesUpdated) other).responseCode && (debugMessage == null ? ((PurchasesUpdated) other).debugMessage == null : debugMessage.equals(((PurchasesUpdated) other).debugMessage)) && ((purchases == null ? ((PurchasesUpdated) other).purchases == null : purchases.equals(((PurchasesUpdated) other).purchases)) && restored == ((PurchasesUpdated) other).restored));
    }
}
