/*
 * Models the state of a load as three Product case classes, each holding one field: Loading with a
 * progress message, Success2 with a UI event and Failure2 with a throwable. Each case compares
 * equal only to the same case type, and only when its single field is equal or both fields are
 * null. hashCode and toString are delegated to ScalaRunTime, which works over the single product
 * element and the productPrefix.
 */
package app.account;

import java.io.Serializable;

import app.billing.event.UiEvent;
import app.ui.MessageText;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public abstract class LoadState {
    /**
     * Marks a load in progress; the progress field may be null.
     */
    public static final class Loading extends LoadState implements Product, Serializable {
        public final MessageText progress;

        public Loading(MessageText progress) {
            super();
            this.progress = progress;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            // canEqual accepts only Loading, but equals below does its own instanceof check and
            // never calls it.
            return other instanceof LoadState.Loading;
        }

        @Override
        public final boolean equals(Object other) {
            // equals returns true at once for the same reference and false for any other type;
            // otherwise the progress fields decide. For example, Loading(null) equals
            // Loading(null), while Loading(null) does not equal Loading(m) when m is non-null.
            boolean result = false;
            if (this != other) {
                if (!(other instanceof LoadState.Loading)) {
                    return result;
                }
                LoadState.Loading that = (LoadState.Loading) other;
                MessageText progress = this.progress;
                MessageText otherProgress = that.progress;
                if (!(progress == null ? otherProgress == null : progress.equals(otherProgress))) {
                    return result;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The hash is computed by ScalaRunTime from the product elements, which here is only
            // the progress field.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            // Only index 0 is valid. Any other index, such as 1, throws IndexOutOfBoundsException
            // with the message "1".
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return progress;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            // ScalaRunTime._toString uses this prefix, which gives output of the form
            // Loading(progress).
            return "Loading";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Marks a finished load that carries a UI event; equality and hashing follow the value field
     * just as Loading follows progress.
     */
    public static final class Success2 extends LoadState implements Product, Serializable {
        public final UiEvent value;

        public Success2(UiEvent value) {
            super();
            this.value = value;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof LoadState.Success2;
        }

        @Override
        public final boolean equals(Object other) {
            boolean result = false;
            if (this != other) {
                if (!(other instanceof LoadState.Success2)) {
                    return result;
                }
                LoadState.Success2 that = (LoadState.Success2) other;
                UiEvent value = this.value;
                UiEvent otherValue = that.value;
                if (!(value == null ? otherValue == null : value.equals(otherValue))) {
                    return result;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return value;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            // The prefix is "Success" rather than the class name, so toString prints
            // Success(value) for a Success2.
            return "Success";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Marks a failed load. Throwable does not override equals, so unless a subclass does, two
     * Failure2 values are equal only when they hold the very same exception object.
     */
    public static final class Failure2 extends LoadState implements Product, Serializable {
        public final Throwable exception;

        public Failure2(Throwable exception) {
            super();
            this.exception = exception;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof LoadState.Failure2;
        }

        @Override
        public final boolean equals(Object other) {
            boolean result = false;
            if (this != other) {
                if (!(other instanceof LoadState.Failure2)) {
                    return result;
                }
                LoadState.Failure2 that = (LoadState.Failure2) other;
                Throwable exception = this.exception;
                Throwable otherException = that.exception;
                if (!(exception == null ? otherException == null : exception.equals(otherException))) {
                    return result;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return exception;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            // The prefix is "Failure", so toString renders Failure(exception) for a Failure2.
            return "Failure";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }
}
