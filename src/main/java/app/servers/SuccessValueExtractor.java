/*
 * Partial function defined only on Success attempts, used with collect to keep the wrapped values
 * and drop failures. applyOrElse returns a Success's value directly and hands any other Try to the
 * caller's fallback, consistent with isDefinedAt.
 */
package app.servers;

import java.io.Serializable;

import scala.Function1;
import scala.Tuple2;
import scala.runtime.AbstractPartialFunction;
import scala.util.Success;
import scala.util.Try;

public final class SuccessValueExtractor extends AbstractPartialFunction<Try<Tuple2<String, Object>>, Tuple2<String, Object>> implements Serializable {
    public final <A1 extends Try<Tuple2<String, Object>>, B1> B1 applyOrElse(A1 attempt, Function1<A1, B1> fallback) {
        if (attempt instanceof Success) {
            return (B1) ((Success) attempt).value();
        }
        return (B1) fallback.apply(attempt);
    }

    @Override // scala.runtime.AbstractPartialFunction
    public final boolean isDefinedAt(Try<Tuple2<String, Object>> attempt) {
        return (attempt instanceof Success) && true;
    }
}
