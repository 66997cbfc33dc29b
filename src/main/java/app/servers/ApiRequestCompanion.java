/*
 * Builds ApiRequest values from seven arguments as a shared function object whose toString reports
 * the type name. The static block constructs an instance at class load, and the constructor
 * publishes it through the static instance field, so each later construction overwrites that
 * field.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction7;
import scala.runtime.BoxesRunTime;

public final class ApiRequestCompanion extends AbstractFunction7<String, String, String, String, String, Object, String, ApiRequest>
        implements Serializable {

    public static ApiRequestCompanion instance = null;

    static {
        new ApiRequestCompanion();
    }

    public ApiRequestCompanion() {
        ApiRequestCompanion.instance = this;
    }

    @Override
    public ApiRequest apply(final String tag, final String scheme, final String host, final String path, final String body, final Object userId, final String cookies) {
        // The userId slot is the generic Object, so the value arrives boxed and is unboxed to int
        // here.
        return new ApiRequest(tag, scheme, host, path, body, BoxesRunTime.unboxToInt(userId), cookies);
    }

    @Override
    public String toString() {
        return "ApiRequest";
    }
}
