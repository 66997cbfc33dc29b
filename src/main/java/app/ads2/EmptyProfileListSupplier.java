/*
 * Function0 that returns the empty immutable Scala List on every call.
 */
package app.ads2;

import java.io.Serializable;

import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction0;

public final class EmptyProfileListSupplier extends AbstractFunction0
    implements Serializable
{
    public final Object apply()
    {
        return List$.MODULE$.empty();
    }
}
