/*
 * Same failure test as FailedTryFinder. ProfileCpuMerger passes it to exists to decide whether any
 * attempt failed before it looks at the successes.
 */
package app.servers;

import java.io.Serializable;

import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.util.Try;

public final class FailedTryTest extends AbstractFunction1<Try<Tuple2<String, Object>>, Object> implements Serializable {
    @Override // scala.runtime.AbstractFunction1
    public final Object apply(Try<Tuple2<String, Object>> attempt) {
        return BoxesRunTime.boxToBoolean(attempt.isFailure());
    }
}
