/*
 * Defers running LogLoop on a reader until applied, so allCatch in ProcessLogThread can wrap the
 * whole read loop. The result is LogLoop's return value.
 */
package app.core;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.Serializable;

import scala.Function1;
import scala.runtime.AbstractFunction0;

public final class ReaderTask extends AbstractFunction0<Object> implements Serializable {
    public final Closeable reader;
    public final Function1 action;

    public ReaderTask(BufferedReader reader, LogLoop action) {
        this.reader = reader;
        this.action = action;
    }

    @Override
    public final Object apply() {
        return this.action.apply(this.reader);
    }
}
