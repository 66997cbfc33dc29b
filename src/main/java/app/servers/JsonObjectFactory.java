/*
 * Wraps a JSON string in a deferred function that parses it into a fresh JSONObject each time it
 * is applied.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction0;

public final class JsonObjectFactory extends AbstractFunction0<JSONObject> implements Serializable {
    public final String json;

    public JsonObjectFactory(final String json) {
        this.json = json;
    }

    @Override
    public final JSONObject apply() {
        try {
            return new JSONObject(this.json);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The generic throws clause hides the exception's checked type from javac, so a parse failure
     * leaves apply unchanged, without a wrapper.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
