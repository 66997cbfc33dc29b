/*
 * Keeps the state for a login screen: the shared view model from the constructor plus mutable
 * username and password strings. It also defines the events that screen is sent. ShowLoginHint,
 * LoginSuccess and LoginFailed carry a hint, a hint with a remember flag, or a Throwable, and
 * Loading carries nothing. All four implement scala.Product, so ScalaRunTime can print them from
 * productPrefix and productElement. The field-carrying ones compare fields null-safely before a
 * canEqual check.
 */
package com.github.shadowsocks.viewmodel;

import core.ServiceEvent;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class LoginViewModel extends BaseViewModel {
    /**
     * This is supplied by the constructor and is final.
     */
    public final SharedViewModel sharedModel;

    /**
     * This is mutable and null until assigned.
     */
    public String username;

    /**
     * This is mutable and null until assigned, like username.
     */
    public String password;

    /**
     * Its productPrefix matches BindAccountViewModel.ShowBindHint, so both print as ShowHint(...).
     * Equals requires a ShowLoginHint, though, so the two never compare equal.
     */
    public static final class ShowLoginHint extends ServiceEvent implements Product, Serializable {
        public final Hint hint;

        public ShowLoginHint(Hint.HintMessage hint) {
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
            // Only index 0, the hint, is valid. Index 1 throws IndexOutOfBoundsException with the
            // message "1".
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
            return "ShowHint";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ShowLoginHint;
        }

        @Override
        public final int hashCode() {
            // The runtime builds this hash from the single hint element, so it is consistent with
            // equals.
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
                    if(other instanceof ShowLoginHint) {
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

                    ShowLoginHint that = (ShowLoginHint)other;
                    Hint mine = this.hint;
                    Hint theirs = that.hint;
                    // Two null hints count as equal, a null and a non-null hint do not, and
                    // otherwise Hint.equals decides.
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
     * A two-field event holding the hint and whether the login should be remembered. Both fields
     * take part in equals and hashCode.
     */
    public static final class LoginSuccess extends ServiceEvent implements Product, Serializable {
        public final Hint hint;
        public final boolean remember;

        public LoginSuccess(Hint.HintMessage hint, boolean remember) {
            super();
            this.hint = hint;
            this.remember = remember;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            // Arity 2 must agree with productElement's cases 0 and 1, because the runtime iterator
            // and toString walk the indexes from 0 up to arity minus one.
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = this.hint;
                break;
            case 1:
                // The boolean is boxed because productElement returns Object. toString shows it as
                // true or false, for example LoginSuccess(<hint>,true).
                element = BoxesRunTime.boxToBoolean(this.remember);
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
            return "LoginSuccess";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof LoginSuccess;
        }

        @Override
        public final int hashCode() {
            // The hash is written out by hand. It starts from the seed, mixes in anyHash of the
            // hint (0 for null), then mixes in 1231 for true or 1237 for false, the same values
            // Boolean.hashCode uses. It finishes with arity 2, so two events that differ only in
            // remember hash differently.
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.hint)), this.remember ? 1231 : 1237), 2);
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
                    if(other instanceof LoginSuccess) {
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

                    LoginSuccess that = (LoginSuccess)other;
                    Hint mine = this.hint;
                    Hint theirs = that.hint;
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    // remember is checked only after the hints match. A mismatch in either field
                    // falls through to false.
                    if(this.remember == that.remember && that.canEqual(this)) {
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
     * equals here uses Throwable.equals, which is reference identity unless a subclass overrides
     * it.
     */
    public static final class LoginFailed extends ServiceEvent implements Product, Serializable {
        public final Throwable error;

        public LoginFailed(Throwable error) {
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
            return "LoginFailed";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof LoginFailed;
        }

        @Override
        public final int hashCode() {
            // The hash comes from the error element and agrees with the identity-based equals for
            // plain throwables.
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
                    if(other instanceof LoginFailed) {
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

                    LoginFailed that = (LoginFailed)other;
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
     * A field-less event: every Loading equals every other Loading, so only the type carries
     * meaning.
     */
    public static final class Loading extends ServiceEvent implements Product, Serializable {
        public Loading() {
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            // With arity 0, toString prints just Loading().
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // No elements exist, so every index, including 0, throws.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof Loading;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean result;
            // There is no reference shortcut here. Any Loading instance passes canEqual and is
            // equal, while null and other types are not.
            if(other instanceof Loading) {
                Loading that = (Loading)other;
                result = that.canEqual(this);
            } else {
                result = false;
            }

            return result;
        }

        @Override
        public final String productPrefix() {
            return "Loading";
        }
    }

    /**
     * Only the shared model is stored; username and password start as null.
     */
    public LoginViewModel(SharedViewModel sharedModel) {
        this.sharedModel = sharedModel;
    }
}
