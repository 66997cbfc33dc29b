/*
 * Wraps any value in a Success; MapFutureSuccess uses it on the success path.
 */
package app.billing2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.util.Success;

public final class MapSuccess extends AbstractFunction1 implements Serializable {
	@Override
	public final Object apply(Object content) {
		return new Success(content);
	}
}
