/*
 * Races work futures against a timer: each public method starts a future that sleeps for the
 * timeout on ctx and then fails with TaskTimeoutError, and returns firstCompletedOf the work and
 * that timer. The timer holds a thread of ctx for its whole delay, even after the work has won.
 * toTry turns a future's outcome into a Success or Failure value.
 */
package app.billing2;

import scala.Predef$;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;

/** Helpers for combining futures with timeouts. */
public final class FutureUtils {
	public static FutureUtils instance = null;

	static {
		new FutureUtils();
	}

	// withTimeout: the given future, or a timeout error if it takes longer
	public static Future withTimeout(Future future, long timeoutMillis, ExecutionContextExecutor ctx) {
		Future timeout = Future$.MODULE$.apply(new TimeoutTask(timeoutMillis), ctx);
		// Whichever completes first decides, so an early failure of the input future is what the
		// result carries.
		return Future$.MODULE$.firstCompletedOf(
				(TraversableOnce) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Future[] { future, timeout })), ctx);
	}

	// firstOfAllOrTimeout: all futures' results as Try values, or a timeout error if they take longer
	public static Future firstOfAllOrTimeout(List futures, long timeoutMillis, ExecutionContextExecutor ctx) {
		// Each future is first mapped through MapFutureSuccess, so single failures become Failure
		// values and sequence waits for all of them. For example, three futures with one failing
		// give a list of two Success and one Failure.
		Future all = Future$.MODULE$.sequence(
				(TraversableOnce) ((TraversableLike) futures).map(new MapFutureSuccess(ctx), (CanBuildFrom) List$.MODULE$.canBuildFrom()),
				(CanBuildFrom) List$.MODULE$.canBuildFrom(), ctx);
		Future timeout = Future$.MODULE$.apply(new TimeoutTaskAll(timeoutMillis), ctx);
		return Future$.MODULE$.firstCompletedOf(
				(TraversableOnce) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Future[] { all, timeout })), ctx);
	}

	// findWithTimeout: find in futures with timeout
	public static Future findWithTimeout(List futures, long timeoutMillis, AbstractFunction1 fn, ExecutionContextExecutor ctx) {
		Future timeout = Future$.MODULE$.apply(new TimeoutTaskFind(timeoutMillis), ctx);
		// find yields the first successful result that matches fn as an Option and skips failed
		// futures; OptionUnwrap turns None into a failure.
		Future found = Future$.MODULE$.find(futures, fn, ctx).map(new OptionUnwrap(), ctx);
		return Future$.MODULE$.firstCompletedOf(
				(TraversableOnce) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Future[] { found, timeout })), ctx);
	}

	public FutureUtils() {
		instance = this;
	}

	public static Future toTry(Future future, ExecutionContextExecutor ctx) {
		// RecoverFailureDefault is defined for every failure, so the returned future succeeds with
		// either Success or Failure.
		return future.map(new WrapSuccess(), ctx).recover(new RecoverFailureDefault(), ctx);
	}
}
