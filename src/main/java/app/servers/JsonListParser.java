/*
 * Turns a JSON array of pairs under a given key into an immutable list of PingResult values,
 * wrapped in a Try so that parse errors come back as a Failure instead of being thrown. parseList
 * builds a ParseTask holding the key and object, and Try runs it. For each index, a PairExtractor
 * appends one PingResult to a shared buffer, and the buffer is then copied to a list.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import scala.Predef$;
import scala.StringContext;
import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;
import scala.runtime.RichInt$;
import scala.util.Try;
import scala.util.Try$;

public final class JsonListParser {
    public static JsonListParser instance = null;

    public static Try parseList(String key, JSONObject json) {
        final class ParseTask extends AbstractFunction0 implements Serializable {
            public final String key;
            public final JSONObject json;

            @Override
            public final Object apply() {
                try {
                    ListBuffer buf = new ListBuffer();
                    // Throws if the key is missing or its value is not an array; Try turns that
                    // into a Failure.
                    final JSONArray ping = this.json.getJSONArray(this.key);
                    // Visits indices 0 to length minus 1, so {"k":[["a","u"],["b","v"]]} with key
                    // "k" yields two results, and an empty array yields an empty list.
                    RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), ping.length())
                            .foreach(new PairExtractor(buf, ping));
                    // The message is built but not logged.
                    new StringContext(
                            Predef$.MODULE$.wrapRefArray(new String[] { "extract ", ", size ", "" })).s(
                            Predef$.MODULE$.genericWrapArray(
                                    new Object[] { this.key, BoxesRunTime.boxToInteger(buf.size()) }));
                    return buf.toList();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            public ParseTask(String key, JSONObject json) {
                this.key = key;
                this.json = json;
            }

            // Rethrows a checked exception without declaring it.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return Try$.MODULE$.apply(new ParseTask(key, json));
    }

    public JsonListParser() {
        JsonListParser.instance = this;
    }

    static {
        new JsonListParser();
    }
}
