/*
 * Appends the integer at a given index of a JSONArray to a shared ListBuffer, as the per-index
 * step when JsonArrayReader walks a range. An exception from getInt, for example for a non-numeric
 * element, leaves apply unchecked.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONArray;

import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class JsonArrayElementAdder extends AbstractFunction1 implements Serializable {

    public final ListBuffer buffer;
    public final JSONArray array;

    public JsonArrayElementAdder(final ListBuffer buffer, final JSONArray array) {
        this.buffer = buffer;
        this.array = array;
    }

    @Override
    public final Object apply(final Object o) {
        try {
            final int index = BoxesRunTime.unboxToInt(o);
            // $plus$eq is ListBuffer's += and adds to the buffer in place, so every call fills the
            // same buffer the reader later returns.
            return this.buffer.$plus$eq(BoxesRunTime.boxToInteger(this.array.getInt(index)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
