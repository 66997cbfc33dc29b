/*
 * A Scala predicate over match text: apply casts its argument to String, so any other type throws
 * ClassCastException, and returns a boxed Boolean.
 */
package app.billing2;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Keeps only matches with some text in them.
 */
public final class MatchFilter extends AbstractFunction1 implements Serializable {
	@Override
	public final Object apply(Object text) {
		return BoxesRunTime.boxToBoolean(new StringOps(Predef$.MODULE$.augmentString((String) text)).nonEmpty());
	}
}
