/*
 * Parses one Set-Cookie header string against the API base URL and, when the cookie is named uid,
 * stores its value in the shared ObjectRef. Applied to several headers, the last matching uid
 * wins. Unparseable headers and other cookie names leave the holder unchanged.
 */
package app.servers;

import app.ads2.ApiUrls;

import java.io.Serializable;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.ObjectRef;

public final class UidCookieExtractor extends AbstractFunction1<String, BoxedUnit> implements Serializable {
    public final String cookieName;
    public final ObjectRef uidHolder;

    public UidCookieExtractor(final ObjectRef uidHolder) {
        this.cookieName = "uid";
        this.uidHolder = uidHolder;
    }

    @Override
    public final BoxedUnit apply(final String cookieStr) {
        // Cookie.parse returns null when the header is not a valid cookie for this URL, and the
        // check below ignores that case.
        Cookie cookie = Cookie.parse(HttpUrl.parse(ApiUrls.instance.baseUrl), cookieStr);
        if (cookie != null) {
            String name = cookie.name();
            String cookieName = this.cookieName;
            if (name == null ? cookieName == null : name.equals(cookieName)) {
                this.uidHolder.elem = cookie.value();
            }
        }
        return BoxedUnit.UNIT;
    }
}
