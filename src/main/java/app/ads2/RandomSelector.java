/*
 * Applied to a PingResult, picks one entry of options uniformly at random and passes it, unboxed
 * to an int, with the result to selector.createRescueProfile. An empty options list makes
 * nextInt(0) throw IllegalArgumentException.
 */
package app.ads2;

import app.servers.PingResult;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.util.Random$;

public final class RandomSelector extends AbstractFunction1 implements Serializable {
	public final ProfileManager selector;
	public final List<Object> options;

	public RandomSelector(final ProfileManager selector, final List<Object> options) {
		this.selector = selector;
		this.options = options;
	}

	@Override
	public final Object apply(final Object result) {
		PingResult pingResult = (PingResult) result;
		return this.selector.createRescueProfile(pingResult,
				BoxesRunTime.unboxToInt(options.apply(Random$.MODULE$.nextInt(options.length())))
		);
	}
}
