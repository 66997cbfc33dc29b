package app.billing2;

import scala.Predef$;
import scala.collection.Seq;

/**
 * Splits a stored cookie string back into its Set-Cookie values; they are stored joined and
 * ended by ":::" (see LineAppender).
 */
public final class CookieSetter {
    public static final CookieSetter INSTANCE = new CookieSetter();

    private CookieSetter() {
    }

    public static Seq<String> parseCookies(String cookies) {
        // split drops trailing empty strings, so the closing ":::" adds no empty cookie.
        return Predef$.MODULE$.wrapRefArray(cookies.split(":::"));
    }
}
