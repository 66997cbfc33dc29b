/*
 * Runs a Scala thunk as a future on the given execution context and blocks the calling thread
 * until it finishes or the timeout passes. apply returns the thunk's result, while a failure of
 * the thunk, or the TimeoutException from Await, is passed on by rethrow, which casts to an
 * unchecked type so Java needs no throws clause.
 */
package app.billing2;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import scala.Function0;
import scala.concurrent.Await$;
import scala.concurrent.ExecutionContext;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future$;
import scala.concurrent.duration.Duration$;
import scala.runtime.AbstractFunction0;

public final class AwaitResult extends AbstractFunction0<Object> implements Serializable {
	public final Function0 body;
	public final long timeoutMillis;
	public final ExecutionContext context;

	public AwaitResult(Function0 body, long timeoutMillis, ExecutionContextExecutor context) {
		this.body = body;
		this.timeoutMillis = timeoutMillis;
		this.context = context;
	}

	@Override
	public final Object apply() {
		try {
			return Await$.MODULE$.result(
					Future$.MODULE$.apply(body, context),
					Duration$.MODULE$.apply(timeoutMillis, TimeUnit.MILLISECONDS));
		} catch (Exception e) {
			// Only Exception subclasses are caught here, so Errors propagate without this path.
			return AwaitResult.<RuntimeException>rethrow(e);
		}
	}

	// Scala has no checked exceptions: the exception leaves apply as it was thrown
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> Object rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
