/*
 * Closes a reader when applied; ProcessLogThread runs it as the andFinally step after reading.
 * apply delegates to apply$mcV$sp, the unit-specialized entry point, so the close happens
 * whichever entry point is called.
 */
package app.core;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public final class ReaderCloser extends AbstractFunction0<BoxedUnit> implements Serializable {
    public final Closeable reader;

    public ReaderCloser(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final BoxedUnit apply() {
        apply$mcV$sp();
        return BoxedUnit.UNIT;
    }

    @Override
    public final void apply$mcV$sp() {
        try {
            // An IOException from close is rethrown unchecked and is not wrapped.
            this.reader.close();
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
