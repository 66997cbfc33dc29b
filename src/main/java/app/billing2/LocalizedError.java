/*
 * Defines a family of error types that work both as Java exceptions and as Scala Product values,
 * so they can be thrown, compared by their fields and turned into user-facing text. Each nested
 * class keeps its message in a public detail field and returns it from getMessage. Each implements
 * localize by handing itself and an Android Context to ErrorMessages.errorMessage. Equality and
 * hashing depend only on the fields (detail, plus code and subCode where present), never on stack
 * traces or identity. Several types also get a singleton function object in MODULE$ whose apply
 * builds that error from a String.
 */
package app.billing2;

import android.content.Context;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Classes nested in an interface are implicitly public and static, so each error is created with a
 * plain new and needs no enclosing instance. Any of them can be caught as an Exception and then
 * asked for text as a LocalizedError.
 */
public interface LocalizedError {
    /**
     * The Context goes straight through to the message lookup; getMessage, by contrast, returns
     * the raw detail and needs no Context.
     */
    public abstract String localize(Context context);

    /**
     * Exception's no-argument constructor runs first, so Throwable's own message stays null. The
     * getMessage override below is what exposes detail, also through Throwable.toString, which
     * prints the class name and getLocalizedMessage.
     */
    public final class PackageUnauthorizedError extends Exception implements LocalizedError, Product {
        /**
         * May be null: equals and hashCode both accept a null detail, and two instances whose
         * detail is null compare equal.
         */
        public final String detail;

        public PackageUnauthorizedError(String detail) {
            this.detail = detail;
            // The Product trait initializer is called explicitly because Java does not run Scala
            // trait initialization by itself; it comes after the field assignment, and new fields
            // should be assigned above it.
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            // Product name for this value; it is kept identical to the simple class name so the
            // Product view and the Java class agree.
            return "PackageUnauthorizedError";
        }

        @Override
        public final int productArity() {
            // Must match the indices productElement accepts, here one element at index 0;
            // typedProductIterator relies on this count.
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            // Index 0 falls through the break to return detail. Any other index, negatives
            // included, throws IndexOutOfBoundsException with the index as its message; for
            // example productElement(1) fails with message "1".
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            // Visits productElement from 0 up to productArity minus one, so for this class it
            // yields exactly one value, detail.
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            // The class is final, so accepting only this exact type here agrees with the
            // instanceof test in equals.
            return obj instanceof PackageUnauthorizedError;
        }

        @Override
        public final int hashCode() {
            // The hash is derived from the product elements, so two errors with equal details hash
            // alike, consistent with equals below; the stack trace and cause play no part.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            // Identity returns true at once. Otherwise the other object must be this class and
            // have an equal detail, and null only equals null. Two errors built from "denied" are
            // equal even when thrown from different places.
            if (this != obj) {
                if (!(obj instanceof PackageUnauthorizedError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((PackageUnauthorizedError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            // Throwable.getLocalizedMessage delegates to getMessage by default, so detail also
            // appears wherever the localized message or toString is logged.
            return detail;
        }

        @Override
        public final String localize(Context context) {
            // No text is looked up here: ErrorMessages receives the error itself and the Context
            // and produces the result.
            return ErrorMessages.errorMessage(this, context);
        }
    }

    // Function object that builds the error from its message
    public final class PackageUnauthorizedError$ extends AbstractFunction1 implements Serializable {
        /**
         * Not final and assigned from the constructor. It is null until this class is initialized,
         * and each further construction would overwrite it with the newer instance.
         */
        public static PackageUnauthorizedError$ MODULE$ = null;

        static {
            // Class initialization builds the one instance; the constructor, not this block,
            // stores it in MODULE$.
            new PackageUnauthorizedError$();
        }

        public PackageUnauthorizedError$() {
            MODULE$ = this;
        }

        @Override
        public final String toString() {
            // Printing the function object shows the name of the error it builds rather than a
            // default object identity string.
            return "PackageUnauthorizedError";
        }

        @Override
        public final Object apply(Object obj) {
            // The unchecked cast throws ClassCastException for a non-String argument. A null
            // argument passes through and yields an error whose detail is null.
            String detail = (String) obj;
            return new PackageUnauthorizedError(detail);
        }
    }

    /**
     * Takes no constructor argument and its detail is a constant, so every instance equals every
     * other and all share one hash code. Each new instance still records its own stack trace, as
     * any Throwable does.
     */
    public final class ProductDetailsFeatureUnsupportedError extends Exception implements LocalizedError, Product {
        public final String detail = "FeatureType.PRODUCT_DETAILS unsupported";

        public ProductDetailsFeatureUnsupportedError() {
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "ProductDetailsFeatureUnsupportedError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            // Always returns the same constant for index 0, since there is no per-instance value
            // to report.
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof ProductDetailsFeatureUnsupportedError;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ProductDetailsFeatureUnsupportedError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((ProductDetailsFeatureUnsupportedError) obj).detail;
                // Between two instances of this class the detail comparison always succeeds, both
                // holding the same constant, so the instanceof test above alone decides the
                // result.
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            // Every instance reports the same fixed feature-unsupported text as its message.
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    /**
     * Same single-field shape as PackageUnauthorizedError, yet the two never compare equal even
     * with the same detail, because equals requires the exact class.
     */
    public final class NetworkUnavailableError extends Exception implements LocalizedError, Product {
        public final String detail;

        public NetworkUnavailableError(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "NetworkUnavailableError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof NetworkUnavailableError;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof NetworkUnavailableError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((NetworkUnavailableError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    // Function object that builds the error from its message
    public final class NetworkUnavailableError$ extends AbstractFunction1 implements Serializable {
        /**
         * Shared function object for this error; its apply builds a new NetworkUnavailableError on
         * every call rather than reusing one.
         */
        public static NetworkUnavailableError$ MODULE$ = null;

        static {
            new NetworkUnavailableError$();
        }

        public NetworkUnavailableError$() {
            MODULE$ = this;
        }

        @Override
        public final String toString() {
            return "NetworkUnavailableError";
        }

        @Override
        public final Object apply(Object obj) {
            // A non-String argument fails here with ClassCastException before any error object is
            // built.
            String detail = (String) obj;
            return new NetworkUnavailableError(detail);
        }
    }

    /**
     * Single-detail error with the same rules as the others: any String, including null, is
     * accepted and comes back unchanged from getMessage.
     */
    public final class NoPremiumProductFound extends Exception implements LocalizedError, Product {
        public final String detail;

        public NoPremiumProductFound(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "NoPremiumProductFound";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof NoPremiumProductFound;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof NoPremiumProductFound)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((NoPremiumProductFound) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    // Function object that builds the error from its message
    public final class NoPremiumProductFound$ extends AbstractFunction1 implements Serializable {
        public static NoPremiumProductFound$ MODULE$ = null;

        static {
            new NoPremiumProductFound$();
        }

        public NoPremiumProductFound$() {
            // The constructor stores itself in the static field, so MODULE$ refers to whichever
            // instance was constructed last.
            MODULE$ = this;
        }

        @Override
        public final String toString() {
            return "NoPremiumProductFound";
        }

        @Override
        public final Object apply(Object obj) {
            String detail = (String) obj;
            // Each call wraps the given String in a fresh NoPremiumProductFound; nothing is
            // cached.
            return new NoPremiumProductFound(detail);
        }
    }

    public final class ProfileNotFoundError extends Exception implements LocalizedError, Product {
        public final String detail;

        public ProfileNotFoundError(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "ProfileNotFoundError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof ProfileNotFoundError;
        }

        @Override
        public final int hashCode() {
            // Because the hash comes from detail alone, two ProfileNotFoundError values with the
            // same detail fall into one entry of a hash-based set.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ProfileNotFoundError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((ProfileNotFoundError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    // Function object that builds the error from its message
    public final class ProfileNotFoundError$ extends AbstractFunction1 implements Serializable {
        public static ProfileNotFoundError$ MODULE$ = null;

        static {
            new ProfileNotFoundError$();
        }

        public ProfileNotFoundError$() {
            MODULE$ = this;
        }

        @Override
        public final String toString() {
            return "ProfileNotFoundError";
        }

        @Override
        public final Object apply(Object obj) {
            String detail = (String) obj;
            return new ProfileNotFoundError(detail);
        }
    }

    public final class NoEnabledUserError extends Exception implements LocalizedError, Product {
        /**
         * Public and final: readers may inspect it directly, and it cannot change after
         * construction.
         */
        public final String detail;

        public NoEnabledUserError(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "NoEnabledUserError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof NoEnabledUserError;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof NoEnabledUserError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((NoEnabledUserError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    // Function object that builds the error from its message
    public final class NoEnabledUserError$ extends AbstractFunction1 implements Serializable {
        /**
         * Singleton assigned during class initialization; reading it before NoEnabledUserError$ is
         * initialized gives null.
         */
        public static NoEnabledUserError$ MODULE$ = null;

        static {
            new NoEnabledUserError$();
        }

        public NoEnabledUserError$() {
            MODULE$ = this;
        }

        @Override
        public final String toString() {
            return "NoEnabledUserError";
        }

        @Override
        public final Object apply(Object obj) {
            String detail = (String) obj;
            return new NoEnabledUserError(detail);
        }
    }

    /**
     * Carries an int code alongside detail. Both fields take part in equality, hashing and the
     * Product view, with code as element 0 and detail as element 1.
     */
    public final class BillingSetupError extends Exception implements LocalizedError, Product {
        public final int code;
        public final String detail;

        /**
         * Arguments are the code first, then the detail, the same order productElement uses.
         */
        public BillingSetupError(int i, String detail) {
            this.code = i;
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "BillingSetupError";
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int i) {
            // Code is boxed because productElement returns Object. For BillingSetupError(3, "x"),
            // element 0 is Integer 3, element 1 is "x", and index 2 throws.
            switch (i) {
                case 0:
                    return BoxesRunTime.boxToInteger(code);
                case 1:
                    return detail;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof BillingSetupError;
        }

        // Case-class style hash over code and detail
        @Override
        public final int hashCode() {
            // Starts from a fixed seed, mixes code as a raw int, then mixes detail through
            // anyHash, which maps null to 0, and finalizes with the field count 2.
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, code), Statics.anyHash(detail)), 2);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof BillingSetupError)) {
                    return false;
                }
                // Codes are compared first as plain ints. Code 3 against code 4 returns false
                // before detail is examined, even when both details match.
                if (code != ((BillingSetupError) obj).code) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((BillingSetupError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            // Only detail reaches the message text; code is reachable through the public field or
            // productElement(0), and logging getMessage alone leaves it out.
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    /**
     * Fixed-message error like ProductDetailsFeatureUnsupportedError: no arguments and a constant
     * detail, so all instances compare equal.
     */
    public final class TaskTimeoutError extends Exception implements LocalizedError, Product {
        public final String detail = "Operation timed out";

        public TaskTimeoutError() {
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "TaskTimeoutError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof TaskTimeoutError;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof TaskTimeoutError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((TaskTimeoutError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    public final class PingFailedError extends Exception implements LocalizedError, Product {
        public final String detail;

        /**
         * A null detail is accepted here and later yields a null getMessage.
         */
        public PingFailedError(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "PingFailedError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof PingFailedError;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof PingFailedError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((PingFailedError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    // Function object that builds the error from its message
    public final class PingFailedError$ extends AbstractFunction1 implements Serializable {
        /**
         * Function-object singleton for PingFailedError; callers use apply on it rather than the
         * constructor when a function value is needed.
         */
        public static PingFailedError$ MODULE$ = null;

        static {
            new PingFailedError$();
        }

        public PingFailedError$() {
            MODULE$ = this;
        }

        @Override
        public final String toString() {
            return "PingFailedError";
        }

        @Override
        public final Object apply(Object obj) {
            String detail = (String) obj;
            return new PingFailedError(detail);
        }
    }

    /**
     * Same two-field layout as BillingSetupError. A PurchaseError and a BillingSetupError with
     * equal code and detail get the same hash, since both mix the same seed and values the same
     * way, but equals still separates them by class.
     */
    public final class PurchaseError extends Exception implements LocalizedError, Product {
        public final int code;
        public final String detail;

        public PurchaseError(int i, String detail) {
            this.code = i;
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "PurchaseError";
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    return BoxesRunTime.boxToInteger(code);
                case 1:
                    return detail;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof PurchaseError;
        }

        // Case-class style hash over code and detail
        @Override
        public final int hashCode() {
            // The mixing order (code, then detail) matches productElement order; the final count
            // passed is 2.
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, code), Statics.anyHash(detail)), 2);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof PurchaseError)) {
                    return false;
                }
                if (code != ((PurchaseError) obj).code) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((PurchaseError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    public final class DecryptError extends Exception implements LocalizedError, Product {
        public final String detail;

        /**
         * The message given here becomes both the Product element and getMessage; no other state
         * is kept.
         */
        public DecryptError(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "DecryptError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof DecryptError;
        }

        @Override
        public final int hashCode() {
            // Hash from the single detail element; a null detail still produces a hash value
            // rather than throwing.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof DecryptError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((DecryptError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    public final class ServiceError extends Exception implements LocalizedError, Product {
        public final String detail;

        /**
         * Stored unchanged; equality later compares it with String.equals, so letter case matters.
         */
        public ServiceError(String detail) {
            this.detail = detail;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "ServiceError";
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
            return detail;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof ServiceError;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ServiceError)) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((ServiceError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            return detail;
        }

        @Override
        public final String localize(Context context) {
            return ErrorMessages.errorMessage(this, context);
        }
    }

    /**
     * Three-field error; the Product view and constructor order are code, subCode, detail, even
     * though the fields are declared in a different order.
     */
    public final class ServerError extends Exception implements LocalizedError, Product {
        public final int code;
        public final String detail;
        public final int subCode;

        /**
         * For example ServerError(5, 2, "x") and ServerError(2, 5, "x") are unequal, because each
         * int is compared with its own counterpart, not as a set.
         */
        public ServerError(int i, int i2, String str) {
            this.code = i;
            this.subCode = i2;
            this.detail = str;
            Product$class.$init$(this);
        }

        @Override
        public final String productPrefix() {
            return "ServerError";
        }

        @Override
        public final int productArity() {
            // Three elements: code at index 0, subCode at 1, detail at 2.
            return 3;
        }

        @Override
        public final Object productElement(int i) {
            switch (i) {
                case 0:
                    return BoxesRunTime.boxToInteger(code);
                case 1:
                    return BoxesRunTime.boxToInteger(subCode);
                case 2:
                    return detail;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
            }
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object obj) {
            return obj instanceof ServerError;
        }

        // Case-class style hash over code, subCode and detail
        @Override
        public final int hashCode() {
            // Mixes code, then subCode, then detail's hash, and finalizes with count 3. Swapping
            // code and subCode therefore changes the mix input order and in general the hash.
            return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, code), subCode), Statics.anyHash(detail)), 3);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ServerError)) {
                    return false;
                }
                // Both ints are checked before detail; a mismatch in either returns false without
                // touching the strings.
                if (code != ((ServerError) obj).code || subCode != ((ServerError) obj).subCode) {
                    return false;
                }
                String detail = this.detail;
                String detail2 = ((ServerError) obj).detail;
                if (detail != null ? !detail.equals(detail2) : detail2 != null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getMessage() {
            // Only detail becomes the message; code and subCode stay available through the public
            // fields or productElement(0) and productElement(1).
            return detail;
        }

        @Override
        public final String localize(Context context) {
            // ErrorMessages receives the whole ServerError, so code and subCode are available to
            // it along with detail.
            return ErrorMessages.errorMessage(this, context);
        }
    }
}
