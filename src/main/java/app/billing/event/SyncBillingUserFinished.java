/*
 * Immutable UI event carrying three flags in constructor order: billingSuccess, userSynced,
 * restored. The product methods expose them boxed for the runtime's toString, while hashCode and
 * equals are written out over the same flags. SyncBillingUserFinishedFunction builds instances
 * from boxed arguments in that same order.
 */
package app.billing.event;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public final class SyncBillingUserFinished extends UiEvent implements Product, Serializable {
    public final boolean billingSuccess;
    public final boolean restored;
    public final boolean userSynced;

    public SyncBillingUserFinished(boolean billingSuccess, boolean userSynced, boolean restored) {
        this.billingSuccess = billingSuccess;
        this.userSynced = userSynced;
        this.restored = restored;
        Product$class.$init$(this);
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SyncBillingUserFinished";
    }

    public int productArity() {
        return 3;
    }

    public Object productElement(int index) {
        // Order follows the constructor rather than the field declarations. For example, flags
        // true, false, false print as SyncBillingUserFinished(true,false,false).
        switch (index) {
            case 0:
                return BoxesRunTime.boxToBoolean(this.billingSuccess);
            case 1:
                return BoxesRunTime.boxToBoolean(this.userSynced);
            case 2:
                return BoxesRunTime.boxToBoolean(this.restored);
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    public boolean canEqual(Object other) {
        return other instanceof SyncBillingUserFinished;
    }

    // case-class hash: MurmurHash3 mix of the fields, seeded with 0xcafebabe
    public int hashCode() {
        // Each flag contributes 1231 for true and 1237 for false. The last term's inverted test
        // still yields 1231 when restored is true. The trailing 3 is the field count.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, billingSuccess ? 1231 : 1237), userSynced ? 1231 : 1237),
                !restored ? 1237 : 1231), 3);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public boolean equals(Object other) {
        // All three primitive flags must match; with no reference fields, no null checks are
        // needed.
        return this == other || ((other instanceof SyncBillingUserFinished) && billingSuccess == ((SyncBillingUserFinished) other).billingSuccess && (userSynced == ((SyncBillingUserFinished) other).userSynced) && restored == ((SyncBillingUserFinished) other).restored);
    }
}
