/*
 * Scala zero-argument function whose every call returns the empty string; it holds no state, so
 * one instance can be shared.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class EmptyStringFactory extends AbstractFunction0<String> implements Serializable {
    @Override // scala.runtime.AbstractFunction0
    public final String apply() {
        return "";
    }
}
