/*
 * Supplies the next line from a BufferedReader each time it is applied and returns null at end of
 * stream. LogLoop's Stream.continually calls it repeatedly.
 */
package app.core;

import java.io.BufferedReader;
import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class LineReader extends AbstractFunction0 implements Serializable {
    public final BufferedReader reader;

    public LineReader(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final Object apply() {
        try {
            // An IOException from readLine escapes unwrapped through sneakyThrow, which lets
            // LogLoop catch it.
            return this.reader.readLine();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
