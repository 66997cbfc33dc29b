package app.servers;

import java.io.Serializable;

import org.json.JSONArray;

import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Reads the pair at the given index of the JSON array and appends it to the buffer as a
 * PingResult.
 */
public final class PairExtractor extends AbstractFunction1 implements Serializable {
    public final JSONArray ping;
    public final ListBuffer buf;

    @Override
    public final Object apply(Object o) {
        try {
            int index = BoxesRunTime.unboxToInt(o);
            // Each element must itself be an array whose first two entries are strings; anything
            // else throws a ClassCastException or JSONException.
            JSONArray p = (JSONArray)this.ping.get(index);
            final String id = (String)p.get(0);
            final String uri = (String)p.get(1);
            // Elapsed and the last field start at zero, so ElapsedPositive rejects these results
            // until they are measured.
            return (ListBuffer)this.buf.$plus$eq(new PingResult(0L, id, uri, 0));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public PairExtractor(ListBuffer buf, JSONArray ping) {
        this.ping = ping;
        this.buf = buf;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
