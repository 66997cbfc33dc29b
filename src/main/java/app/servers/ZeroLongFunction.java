/*
 * Serializable no-argument Scala function that returns zero boxed as a java.lang.Long on every
 * call.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class ZeroLongFunction extends AbstractFunction0
        implements Serializable {
    public Object apply() { return BoxesRunTime.boxToLong(0L); }
}
