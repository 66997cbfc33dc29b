/*
 * Appends the string form of each line, followed by ":::", to the shared builder and returns that
 * builder; "a" then "b" leave "a:::b:::".
 */
package app.billing2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class LineAppender extends AbstractFunction1 implements Serializable {
	public final scala.collection.mutable.StringBuilder builder;

	public LineAppender(scala.collection.mutable.StringBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final Object apply(Object line) {
		return builder.append(new scala.collection.mutable.StringBuilder().append((Object) line).append((Object) ":::").toString());
	}
}
