/*
 * Scala-style companion function that builds SyncBillingUserFinished from three boxed Boolean
 * arguments. The static block creates the single instance when the class loads, and the
 * constructor publishes it in instance.
 */
package app.billing.event;

import java.io.Serializable;

import scala.runtime.AbstractFunction3;
import scala.runtime.BoxesRunTime;

public final class SyncBillingUserFinishedFunction extends AbstractFunction3<Object, Object, Object, SyncBillingUserFinished> implements Serializable {

    public static SyncBillingUserFinishedFunction instance;

    static {
        new SyncBillingUserFinishedFunction();
    }

    public String toString() {
        return "SyncBillingUserFinished";
    }

    public SyncBillingUserFinishedFunction() {
        instance = this;
    }

    public SyncBillingUserFinished apply(Object billingSuccess, Object userSynced, Object restored) {
        // unboxToBoolean turns null into false and throws ClassCastException for a non-Boolean
        // value. The argument order matches the constructor.
        return new SyncBillingUserFinished(BoxesRunTime.unboxToBoolean(billingSuccess),
                BoxesRunTime.unboxToBoolean(userSynced), BoxesRunTime.unboxToBoolean(restored));
    }
}
