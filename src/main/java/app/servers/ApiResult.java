/*
 * Pairs a message string and an int code with an arbitrary data object, as a three-field
 * scala.Product whose equality, hash and text form all go through the fields in the order message,
 * code, data. ResultWrapper fills it from an ApiResponse's path and code, and ApiResultCtor builds
 * it from boxed arguments.
 */
package app.servers;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Result of an API request: label, code and data.
 */
public final class ApiResult implements Product, Serializable {
    public final String message;
    public final int code;
    public final Object data;

    public ApiResult(String message, int code, Object data) {
        this.message = message;
        this.code = code;
        this.data = data;
        Product$class.$init$(this);
    }

    @Override
    public final boolean canEqual(Object o) {
        return o instanceof ApiResult;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ApiResult))
            return false;
        ApiResult other = (ApiResult)o;
        // data is compared with BoxesRunTime.equals rather than Object.equals, so boxed numbers of
        // different types with the same value, like Integer 1 and Long 1, count as equal; anyHash
        // in hashCode hashes them alike to keep equals and hashCode consistent.
        return (this.message == null ? other.message == null : this.message.equals(other.message))
                && this.code == other.code
                && BoxesRunTime.equals(this.data, other.data);
    }

    @Override
    public final int hashCode() {
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.message)),
                this.code), Statics.anyHash(this.data)), 3);
    }

    @Override
    public final int productArity() {
        return 3;
    }

    @Override
    public final Object productElement(int i) {
        switch (i) {
            case 0:
                return this.message;
            case 1:
                return BoxesRunTime.boxToInteger(this.code);
            case 2:
                return this.data;
            default:
                // Only indices 0, 1 and 2 exist; any other throws.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }
    }

    @Override
    public final Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() {
        return "ApiResult";
    }

    @Override
    public final String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
