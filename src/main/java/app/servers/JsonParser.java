package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction0;

/**
 * Parses the JSON body of the response.
 */
public final class JsonParser extends AbstractFunction0 implements Serializable {
    public final ApiResponse response;

    @Override
    public final Object apply() {
        try {
            // Malformed or null JSON throws here; callers wrap this in Try.
            return new JSONObject(this.response.json);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public JsonParser(ApiResponse response) {
        this.response = response;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
