/*
 * Yields an empty string, the fallback message when reading "msg" from a response fails.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class EmptyMessage extends AbstractFunction0 implements Serializable {
    @Override
    public final String apply() {
        return "";
    }
}
