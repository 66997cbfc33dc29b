/*
 * Meant to run once per Set-Cookie value: every call stores one value against the same fixed url,
 * and the BoxedUnit return lets Scala collections use it as a foreach step.
 */
package app.billing2;

import android.webkit.CookieManager;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Sets one Set-Cookie value for the given URL in the WebView's cookie store.
 */
public final class SetCookieFunction extends AbstractFunction1<String, BoxedUnit> implements Serializable {
    public final String url;
    public final CookieManager cookieManager;

    public SetCookieFunction(String url, CookieManager cookieManager) {
        this.url = url;
        this.cookieManager = cookieManager;
    }

    @Override
    public final BoxedUnit apply(String cookie) {
        cookieManager.setCookie(url, cookie);
        return BoxedUnit.UNIT;
    }
}
