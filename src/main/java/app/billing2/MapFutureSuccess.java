/*
 * Turns one future into a future of its outcome. MapSuccess wraps a value in Success and
 * RecoverFailure turns any failure into Failure, so the result succeeds; firstOfAllOrTimeout maps
 * this over its list.
 */
package app.billing2;

import java.io.Serializable;

import scala.concurrent.ExecutionContext;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;

public final class MapFutureSuccess extends AbstractFunction1 implements Serializable {
	public final ExecutionContext context;

	public MapFutureSuccess(ExecutionContextExecutor context) {
		this.context = context;
	}

	@Override
	public final Object apply(Object future) {
		return ((Future) future)
			.map(new MapSuccess(), context)
			.recover(new RecoverFailure(), context);
	}
}
