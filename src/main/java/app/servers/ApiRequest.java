/*
 * Holds the seven immutable fields that describe one outgoing API call and turns scheme, host and
 * path into a URL string. It implements scala.Product so Scala runtime helpers can read the fields
 * by index, and productArity, productElement and productPrefix together drive toString and
 * productIterator. equals and hashCode both walk the same seven fields in constructor order, so an
 * added field has to be wired into the constructor, equals, hashCode, productArity and
 * productElement together.
 */
package app.servers;

import java.io.Serializable;

import okhttp3.HttpUrl;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

/**
 * Parameters of an API request.
 */
public final class ApiRequest implements Product, Serializable {
    public final String tag;
    public final String scheme;
    public final String host;
    public final String path;
    public final String body;
    public final int userId;
    public final String cookies;

    /**
     * addPathSegments splits path on '/', so "v1/user" becomes two segments; build throws if
     * scheme or host is null, and scheme itself rejects anything other than http or https.
     */
    public final String toUrl() {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        // Only scheme, host and path go into the URL; body, userId and cookies are ignored here.
        HttpUrl.Builder url = builder.scheme(this.scheme).host(this.host).addPathSegments(this.path);
        return url.build().toString();
    }

    public ApiRequest(String tag, String scheme, String host, String path, String body, int userId,
            String cookies) {
        this.tag = tag;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.body = body;
        this.userId = userId;
        this.cookies = cookies;
        // Initializes the Product trait part of the object once every field is assigned.
        Product$class.$init$(this);
    }

    @Override
    public final boolean canEqual(Object o) {
        return o instanceof ApiRequest;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ApiRequest))
            return false;
        ApiRequest other = (ApiRequest)o;
        // Each String field is compared null-safely, so two requests that both have null cookies
        // still match; userId is compared as a plain int.
        return (this.tag == null ? other.tag == null : this.tag.equals(other.tag))
                && (this.scheme == null ? other.scheme == null : this.scheme.equals(other.scheme))
                && (this.host == null ? other.host == null : this.host.equals(other.host))
                && (this.path == null ? other.path == null : this.path.equals(other.path))
                && (this.body == null ? other.body == null : this.body.equals(other.body))
                && this.userId == other.userId
                && (this.cookies == null ? other.cookies == null : this.cookies.equals(other.cookies));
    }

    @Override
    public final int hashCode() {
        // Mixes each field into the seed in constructor order, with userId as its raw int, then
        // finalizes with 7, the field count; this order and count must stay in step with
        // productElement and productArity.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714,
                Statics.anyHash(this.tag)), Statics.anyHash(this.scheme)), Statics.anyHash(this.host)),
                Statics.anyHash(this.path)), Statics.anyHash(this.body)), this.userId), Statics.anyHash(this.cookies)), 7);
    }

    @Override
    public final int productArity() {
        return 7;
    }

    @Override
    public final Object productElement(int i) {
        switch (i) {
            case 0:
                return this.tag;
            case 1:
                return this.scheme;
            case 2:
                return this.host;
            case 3:
                return this.path;
            case 4:
                return this.body;
            case 5:
                return BoxesRunTime.boxToInteger(this.userId);
            case 6:
                return this.cookies;
            default:
                // Any index outside 0 to 6 throws, with the index itself as the message, e.g.
                // productElement(7) fails with "7".
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }
    }

    @Override
    public final Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public final String productPrefix() {
        return "ApiRequest";
    }

    @Override
    public final String toString() {
        // Builds the text from productPrefix and the fields in order, e.g.
        // ApiRequest(t,https,h,p,b,5,c).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
