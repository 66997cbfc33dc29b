/*
 * Field-less marker UI event with Scala product methods. With arity 0, the runtime renders it as
 * PaymentFinish(), and every instance equals every other instance.
 */
package app.billing.event;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public final class PaymentFinish extends UiEvent implements Product, Serializable {
    public PaymentFinish() {
        Product$class.$init$(this);
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "PaymentFinish";
    }

    public int productArity() {
        return 0;
    }

    public Object productElement(int index) {
        // There are no elements, so every index, including 0, throws with the index as the
        // message.
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
    }

    public boolean canEqual(Object other) {
        return other instanceof PaymentFinish;
    }

    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public boolean equals(Object other) {
        // With no fields to compare, any two instances are equal; null or an event of another type
        // is not.
        return other instanceof PaymentFinish;
    }
}
