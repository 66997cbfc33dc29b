/*
 * Parses decrypted text into a JSONObject and stores it in DocumentCache's shared cache before
 * returning it; JsonParseMapper applies it through Try.map.
 */
package app.ads2;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Some;
import scala.runtime.AbstractFunction1;

public final class JsonParseAndCache extends AbstractFunction1
    implements Serializable
{
    public final Object apply(Object o)
    {
        try {
            String jsonText = (String) o;
            JSONObject localJSONObject = new JSONObject(jsonText);
            // The cache is written only after parsing succeeds, so malformed text throws
            // JSONException at the constructor and cachedJson stays None.
            DocumentCache.instance.cachedJson = new Some(localJSONObject);
            return localJSONObject;
        } catch (Throwable error) {
            // Because this runs inside Try.map, the rethrown exception becomes a Failure instead
            // of escaping.
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
