/*
 * Holds the state for binding an account: the shared view model passed in at construction, and
 * username and password as plain mutable strings with no default. The three nested event types
 * carry a hint or a failure and are sent through the inherited event channels. Each follows the
 * same Product pattern: productArity and productElement expose the single field, and the Scala
 * runtime helpers build toString and hashCode from them. Equality compares that field null-safely
 * and then asks the other object's canEqual.
 */
package com.github.shadowsocks.viewmodel;

import core.ServiceEvent;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public class BindAccountViewModel extends BaseViewModel {
    /**
     * This is set once by the constructor and never reassigned here.
     */
    public final SharedViewModel sharedModel;

    /**
     * This stays null until assigned; nothing in this class validates or clears it.
     */
    public String username;

    public String password;

    /**
     * The constructor accepts only a Hint.HintMessage, but the field is typed as the wider Hint,
     * so equals and productElement work at the Hint level.
     */
    public static final class ShowBindHint extends ServiceEvent implements Product, Serializable {
        public final Hint hint;

        public ShowBindHint(Hint.HintMessage hint) {
            super();
            this.hint = hint;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            // Index 0, the hint, is the only valid element. Any other index, for example 1, throws
            // IndexOutOfBoundsException whose message is the index text, here "1".
            switch(index) {
            case 0:
                element = this.hint;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ShowBindHint;
        }

        @Override
        public final int hashCode() {
            // _hashCode mixes the productElement values, so the hash follows the hint field and
            // stays consistent with equals.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            // _toString joins productPrefix and the elements in parentheses. Because the prefix is
            // ShowHint, this prints as ShowHint(<hint>) rather than with the class name.
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            // A reference to itself is equal with no further checks. Anything that is not a
            // ShowBindHint breaks out to the false path.
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof ShowBindHint) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    ShowBindHint that = (ShowBindHint)other;
                    Hint mine = this.hint;
                    Hint theirs = that.hint;
                    // This is a null-safe field comparison. Two null hints are equal, a null and a
                    // non-null hint are not, and otherwise Hint.equals decides.
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    // Asking the other side's canEqual keeps equality symmetric. For this final
                    // class it is always true once the instance test above has passed.
                    if(that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }

        @Override
        public final String productPrefix() {
            // LoginViewModel.ShowLoginHint uses the same text, so the two print alike, yet each
            // equals demands its own class, so they never compare equal.
            return "ShowHint";
        }
    }

    /**
     * This has the same single-hint shape as ShowBindHint but is a distinct type. A success and a
     * hint carrying the same message are therefore never equal, and observers can tell them apart
     * by class.
     */
    public static final class BindAccountSuccess extends ServiceEvent implements Product, Serializable {
        public final Hint hint;

        public BindAccountSuccess(Hint.HintMessage hint) {
            super();
            this.hint = hint;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = this.hint;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "BindAccountSuccess";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof BindAccountSuccess;
        }

        @Override
        public final int hashCode() {
            // The hash comes from the hint element, matching the null-safe comparison in equals.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof BindAccountSuccess) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    BindAccountSuccess that = (BindAccountSuccess)other;
                    Hint mine = this.hint;
                    Hint theirs = that.hint;
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    if(that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }
    }

    /**
     * This carries the failure itself rather than a hint, and it is printed as
     * BindAccountFailed(<error>).
     */
    public static final class BindAccountFailed extends ServiceEvent implements Product, Serializable {
        public final Throwable error;

        public BindAccountFailed(Throwable error) {
            super();
            this.error = error;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = this.error;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "BindAccountFailed";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof BindAccountFailed;
        }

        @Override
        public final int hashCode() {
            // The hash is taken from the error element, which for a plain Throwable is its
            // identity hash, so it agrees with equals.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof BindAccountFailed) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    BindAccountFailed that = (BindAccountFailed)other;
                    // Throwable does not override equals, so this compares exception identity
                    // unless a subclass does. Two failures built from separate exceptions with the
                    // same message are therefore unequal.
                    Throwable mine = this.error;
                    Throwable theirs = that.error;
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    if(that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }
    }

    /**
     * Only sharedModel is set here; username and password stay null until assigned.
     */
    public BindAccountViewModel(SharedViewModel sharedModel) {
        this.sharedModel = sharedModel;
    }
}
