/*
 * Declares the events the splash flow posts to its view model, as UiEvent subtypes shaped like
 * Scala case classes. ShowPage carries a page index and compares by it. The four other events
 * carry no fields, so any two instances of the same class are equal and share a hash. Each
 * implements Scala's Product contract, so toString and iteration go through ScalaRunTime helpers
 * that read productPrefix, productArity and productElement.
 */
package app.ui;

import java.io.Serializable;

import app.billing.event.UiEvent;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Adds no methods to SplashView and holds the nested events; the handlers in this package cast a
 * SplashAction to SplashScreen.
 */
public abstract interface SplashAction extends SplashView {

    /**
     * Event that carries a page index; page is its only field and drives equality, hashing and
     * productElement.
     */
    public final class ShowPage extends UiEvent implements Product, Serializable {

        public final int page;

        @Override
        public final boolean equals(Object other) {
            // Equal when it is the same reference, or another ShowPage with the same page; for
            // example, ShowPage(2) equals a new ShowPage(2) but not ShowPage(3) or null.
            boolean equal;
            if (this != other) {
                boolean sameType;
                if (other instanceof ShowPage) {
                    sameType = true;
                } else {
                    sameType = false;
                }
                if (sameType) {
                    ShowPage that = (ShowPage)other;
                    if (page == that.page) {
                        equal = true;
                    } else {
                        equal = false;
                    }
                } else {
                    equal = false;
                }
            } else {
                equal = true;
            }
            return equal;
        }

        @Override
        public final String toString() {
            // Built from productPrefix and the elements, giving text such as ShowPage(2).
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            // Only index 0 is valid and returns the boxed page; any other index, including a
            // negative one, throws IndexOutOfBoundsException whose message is the index.
            switch (index) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            case 0:
                return BoxesRunTime.boxToInteger(page);
            }
        }

        @Override
        public final Iterator productIterator() {
            // Walks productArity and productElement, so here it yields the single boxed page.
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            // Accepts any ShowPage regardless of page; equals checks the type itself and does not
            // call this.
            return other instanceof ShowPage;
        }

        @Override
        public final int hashCode() {
            // Mixes page into a fixed seed and finalizes with length 1, so equal pages give equal
            // hashes, as equals requires.
            return Statics.finalizeHash(Statics.mix(-889275714, page), 1);
        }

        @Override
        public final String productPrefix() {
            return "ShowPage";
        }

        public ShowPage(int page) {
            super();
            this.page = page;
            // Runs the Product trait's initializer once page is assigned.
            Product$class.$init$(this);
        }

    }
    /**
     * Field-less event in which every instance equals every other, so it serves as a signal with
     * no data.
     */
    public final class PermissionsOk extends UiEvent implements Product, Serializable {


        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object arg) {
            // Only the type matters; null fails instanceof and returns false.
            if (arg instanceof PermissionsOk) {
                PermissionsOk other = (PermissionsOk)arg;
                other.getClass();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            // Hashes the product's contents, which are the same for every instance, so all
            // instances share one hash.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // With an arity of 0 no index is valid, and each call throws IndexOutOfBoundsException
            // carrying the index.
            switch (index) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator productIterator() {
            // Yields no elements, since productArity is 0.
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof PermissionsOk;
        }

        @Override
        public final String productPrefix() {
            return "PermissionsOk";
        }

        public PermissionsOk() {
            Product$class.$init$(this);
        }

    }
    /**
     * Field-less event posted after a successful activity result, after the notification decision
     * is saved, and after the data policy is accepted.
     */
    public final class CheckPermission extends UiEvent implements Product, Serializable {


        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object arg) {
            // Any CheckPermission equals any other; null and other types do not.
            if (arg instanceof CheckPermission) {
                CheckPermission other = (CheckPermission)arg;
                other.getClass();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof CheckPermission;
        }

        @Override
        public final String productPrefix() {
            return "CheckPermission";
        }

        public CheckPermission() {
            Product$class.$init$(this);
        }

    }
    /**
     * Field-less event posted when the button is clicked on the first splash page.
     */
    public final class RequestVpnPermission extends UiEvent implements Product, Serializable {


        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object arg) {
            // Type-only equality, so the instances are interchangeable.
            if (arg instanceof RequestVpnPermission) {
                RequestVpnPermission other = (RequestVpnPermission)arg;
                other.getClass();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
            // Always throws, since there are no elements.
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof RequestVpnPermission;
        }

        @Override
        public final String productPrefix() {
            return "RequestVpnPermission";
        }

        public RequestVpnPermission() {
            Product$class.$init$(this);
        }

    }
    /**
     * Field-less event posted from the third splash page, which SplashPagerAdapter adds only on
     * SDK TIRAMISU and later.
     */
    public final class RequestPostNotificationPermission extends UiEvent implements Product, Serializable {


        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object arg) {
            // Type-only equality, as in the other field-less events.
            if (arg instanceof RequestPostNotificationPermission) {
                RequestPostNotificationPermission other = (RequestPostNotificationPermission)arg;
                other.getClass();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            switch (index) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public final Iterator productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof RequestPostNotificationPermission;
        }

        @Override
        public final String productPrefix() {
            // toString prints this prefix followed by empty parentheses.
            return "RequestPostNotificationPermission";
        }

        public RequestPostNotificationPermission() {
            Product$class.$init$(this);
        }

    }
}
