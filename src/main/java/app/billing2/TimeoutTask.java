/*
 * Sleeps delayMillis on whichever thread runs it, then always fails with TaskTimeoutError;
 * withTimeout runs it as the timer future. An interrupt during the sleep escapes as
 * InterruptedException instead.
 */
package app.billing2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class TimeoutTask extends AbstractFunction0 implements Serializable {
	public final long delayMillis;

	public TimeoutTask(long delayMillis) {
		this.delayMillis = delayMillis;
	}

	@Override
	public final Object apply() {
		try {
			Thread.sleep(delayMillis);
			throw new LocalizedError.TaskTimeoutError();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
