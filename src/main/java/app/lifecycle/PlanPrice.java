/*
 * Immutable value of three strings, name, price and period, that plugs into Scala's Product
 * support. Elements are indexed 0 to 2 in that order, and ScalaRunTime computes hashCode and
 * toString from them, while equals compares the same three fields null-safely.
 */
package app.lifecycle;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public final class PlanPrice implements Product, Serializable {
    public final String name, price, period;

    @Override
    public final String productPrefix() {
        return "PlanPrice";
    }

    @Override
    public final int productArity() {
        return 3;
    }

    @Override
    public final Object productElement(int index) {
        switch(index) {
            case 0:
                return name;
            case 1:
                return price;
            case 2:
                return period;
            default:
                // Any index outside 0 to 2, for example 3, throws with the index text "3" as its
                // message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    @Override
    public final Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final boolean canEqual(Object other) {
        return other instanceof PlanPrice;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three elements that equals compares, so equal values hash alike.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public final String toString() {
        // Yields the prefix followed by the elements in parentheses, for example PlanPrice(a,1,m).
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        // The same reference counts as equal at once, without reading any fields.
        if (this != other) {
            equal: {
                if (other instanceof PlanPrice) {
                    // Any failing field comparison breaks out of notEqual into the false result,
                    // and passing all three breaks out of equal into the true result.
                    notEqual: {
                        PlanPrice that = (PlanPrice)other;
                        String mine = name;
                        String theirs = that.name;
                        // Two nulls match, but null against a value does not: (a,null,m) equals
                        // (a,null,m) but not (a,1,m).
                        if (mine == null) {
                            if (theirs != null) {
                                break notEqual;
                            }
                        } else if (!mine.equals(theirs)) {
                            break notEqual;
                        }

                        mine = price;
                        theirs = that.price;
                        if (mine == null) {
                            if (theirs != null) {
                                break notEqual;
                            }
                        } else if (!mine.equals(theirs)) {
                            break notEqual;
                        }

                        mine = period;
                        theirs = that.period;
                        if (mine == null) {
                            if (theirs != null) {
                                break notEqual;
                            }
                        } else if (!mine.equals(theirs)) {
                            break notEqual;
                        }

                        break equal;
                    }
                }

                result = false;
                return result;
            }
        }

        result = true;
        return result;
    }

    public PlanPrice(String name, String price, String period) {
        this.name = name;
        this.price = price;
        this.period = period;
        Product$class.$init$(this);
    }
}
