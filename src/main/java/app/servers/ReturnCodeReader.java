package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

/**
 * Reads the integer "ret" field of a JSON object for use inside a Try.
 */
public final class ReturnCodeReader extends AbstractFunction0 implements Serializable {
    public final JSONObject json;

    @Override
    public final Object apply() {
        // The boxed apply delegates to the int-specialized apply$mcI$sp, so both entry points read
        // the same value.
        return BoxesRunTime.boxToInteger(apply$mcI$sp());
    }

    @Override
    public final int apply$mcI$sp() {
        try {
            // getInt throws when "ret" is missing or cannot be read as a number, e.g. "ret":"abc";
            // the catch rethrows that error unchanged.
            return this.json.getInt("ret");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ReturnCodeReader(JSONObject json) {
        this.json = json;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
