package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;

import scala.Function1;
import scala.collection.immutable.Stream;
import scala.package$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Reads a BufferedReader line by line and logs each line until end of stream. It builds a lazy
 * Stream from LineReader, cuts it at the first null with NonNullLine, and hands each line to
 * LineLogger.
 */
public final class LogLoop extends AbstractFunction1 implements Serializable {
    public final ProcessLogThread thread;

    public LogLoop(ProcessLogThread thread) {
        this.thread = thread;
    }

    @Override
    public final Object apply(final Object input) {
        BufferedReader reader = (BufferedReader) input;
        try {
            // readLine rethrows IOException undeclared, so javac needs a visible throw to accept the catch
            if (false) {
                throw (IOException) null;
            }
            Stream<Object> lines = package$.MODULE$.Stream().continually(new LineReader(reader));
            Function1<Object, Object> nonNull = new NonNullLine();
            // takeWhile stops before the null, so end of stream ends the loop without logging
            // anything for it. An IOException ends the loop silently through the catch below.
            lines.takeWhile(nonNull).foreach(new LineLogger(this));
        } catch (IOException ignored) {
        }
        return BoxedUnit.UNIT;
    }
}
