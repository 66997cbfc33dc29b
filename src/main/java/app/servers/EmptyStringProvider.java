/*
 * Stateless Scala zero-argument function that yields the empty string on each call, the same as
 * EmptyStringFactory.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class EmptyStringProvider extends AbstractFunction0<String> implements Serializable {
    @Override // scala.runtime.AbstractFunction0
    public final String apply() {
        return "";
    }
}
