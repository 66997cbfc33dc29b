/*
 * apply casts its argument to Regex.Match, so anything else throws ClassCastException.
 */
package app.billing2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.util.matching.Regex;

/**
 * The text a regex match covered.
 */
public final class MatchToString extends AbstractFunction1 implements Serializable {
	@Override
	public final Object apply(Object match) {
		return ((Regex.Match) match).matched();
	}
}
