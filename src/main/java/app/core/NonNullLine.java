/*
 * Predicate that is true for any non-null line, used to stop reading at end of stream.
 */
package app.core;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class NonNullLine extends AbstractFunction1 implements Serializable {
    public NonNullLine() {
    }

    @Override
    public final Object apply(final Object line) {
        return line != null;
    }
}
