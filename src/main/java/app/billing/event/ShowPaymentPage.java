/*
 * Immutable UI event wrapping one UserInfo, built as a Scala-style case class. Its product methods
 * expose that single field, so the runtime's toString prints it as ShowPaymentPage(user) and
 * hashCode is derived from it. equals compares the field directly and null-safely.
 */
package app.billing.event;

import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public final class ShowPaymentPage extends UiEvent implements Product, Serializable {
    public final UserInfo user;

    public ShowPaymentPage(UserInfo user) {
        this.user = user;
        Product$class.$init$(this);
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "ShowPaymentPage";
    }

    public int productArity() {
        return 1;
    }

    public Object productElement(int index) {
        int i = index;
        // Only index 0 exists. Any other index, such as 1 or -1, throws with the index as the
        // message.
        if (i == 0) {
            return user;
        }
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
    }

    public boolean canEqual(Object other) {
        return other instanceof ShowPaymentPage;
    }

    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public boolean equals(Object other) {
        boolean same;
        // Identity short-circuits to true before any type check or field access.
        if (this != other) {
            if (other instanceof ShowPaymentPage) {
                UserInfo x = user;
                UserInfo y = ((ShowPaymentPage) other).user;
                // Null-safe comparison: two events that both hold a null user are equal, and
                // equals is never called on a null field.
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
