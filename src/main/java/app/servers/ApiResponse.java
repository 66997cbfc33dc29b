/*
 * Holds the outcome of one API call: identifiers, the address and path, the user, a numeric code,
 * cookies and the raw JSON body. Other functions in the package read it: JsonParser parses json,
 * ResultBuilder reads code, and ResultWrapper copies path and code into an ApiResult. Like
 * ApiRequest it implements scala.Product, with equals, hashCode, productArity and productElement
 * all covering seven fields in constructor order.
 */
package app.servers;

import java.io.Serializable;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Response to an API request.
 */
public final class ApiResponse implements Product, Serializable {
    public final String id;
    public final String address;
    public final String path;
    public final int userId;
    public final int code;
    public final String cookies;
    public final String json;

    /**
     * Address and path are joined with no separator between them, so id "a", address "h", path
     * "/p", code 200 and json "{}" give "a [h/p] code: 200 {}".
     */
    @Override
    public final String toString() {
        // Formats as "id [address path] code: N json"; userId and cookies are left out of the text.
        return new StringContext(
                Predef$.MODULE$.wrapRefArray(new String[] { "", " [", "", "] code: ", " ", "" })).s(
                Predef$.MODULE$.genericWrapArray(new Object[] { this.id, this.address, this.path,
                        BoxesRunTime.boxToInteger(this.code), this.json }));
    }

    public ApiResponse(String id, String address, String path, int userId, int code, String cookies,
            String json) {
        this.id = id;
        this.address = address;
        this.path = path;
        this.userId = userId;
        this.code = code;
        this.cookies = cookies;
        this.json = json;
        // Initializes the Product trait part once every field is assigned.
        Product$class.$init$(this);
    }

    @Override
    public final boolean canEqual(Object o) {
        return o instanceof ApiResponse;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ApiResponse))
            return false;
        ApiResponse other = (ApiResponse)o;
        // Equality covers all seven fields, including userId and cookies, which toString omits.
        return (this.id == null ? other.id == null : this.id.equals(other.id))
                && (this.address == null ? other.address == null : this.address.equals(other.address))
                && (this.path == null ? other.path == null : this.path.equals(other.path))
                && this.userId == other.userId
                && this.code == other.code
                && (this.cookies == null ? other.cookies == null : this.cookies.equals(other.cookies))
                && (this.json == null ? other.json == null : this.json.equals(other.json));
    }

    @Override
    public final int hashCode() {
        // Field order here is id, address, path, userId, code, cookies, json, with the two ints
        // mixed as raw values and 7 passed as the field count; it must match productElement.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714,
                Statics.anyHash(this.id)), Statics.anyHash(this.address)), Statics.anyHash(this.path)), this.userId),
                this.code), Statics.anyHash(this.cookies)), Statics.anyHash(this.json)), 7);
    }

    @Override
    public final int productArity() {
        return 7;
    }

    @Override
    public final Object productElement(int i) {
        switch (i) {
            case 0:
                return this.id;
            case 1:
                return this.address;
            case 2:
                return this.path;
            case 3:
                // The two int fields, userId at index 3 and code at index 4, are boxed because
                // productElement returns Object.
                return BoxesRunTime.boxToInteger(this.userId);
            case 4:
                return BoxesRunTime.boxToInteger(this.code);
            case 5:
                return this.cookies;
            case 6:
                return this.json;
            default:
                // Indices outside 0 to 6 throw, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }
    }

    @Override
    public final Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() {
        return "ApiResponse";
    }
}
