/*
 * Serializable zero-argument Scala function whose apply returns an empty string on every call.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class EmptyStringFunction2 extends AbstractFunction0<String>
        implements Serializable {
    public String apply() {
        return "";
    }
}
