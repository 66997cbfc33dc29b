/*
 * Reads the "msg" string from the JSON held by its ResultBuilder.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class MessageReader extends AbstractFunction0 implements Serializable {
    public final ResultBuilder outer;

    @Override
    public final Object apply() {
        try {
            return this.outer.json.getString("msg");
        } catch (Throwable thrown) {
            // Rethrows the original error unchanged, so the enclosing Try records it and
            // ResultBuilder falls back to an empty message.
            throw rethrow(thrown);
        }
    }

    public MessageReader(ResultBuilder outer) {
        this.outer = outer;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
