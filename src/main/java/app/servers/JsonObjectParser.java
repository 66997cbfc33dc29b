/*
 * Holds a JSON string and parses it into a new JSONObject on every call, so parsing waits until
 * the function is applied.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction0;

public final class JsonObjectParser extends AbstractFunction0<JSONObject> implements Serializable {
    public final String json;

    public JsonObjectParser(final String json) {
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
     * A malformed string's exception is thrown as is; casting to the inferred T lets a checked
     * type escape without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
