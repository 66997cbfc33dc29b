/*
 * A Scala function that writes its fixed string to the FileWriter it is given and returns Unit,
 * leaving flushing and closing to the caller. An IOException from write escapes unwrapped through
 * rethrow.
 */
package app.billing2;

import java.io.FileWriter;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ContentWriter extends AbstractFunction1 implements Serializable {
	public final String content;

	public ContentWriter(String content) {
		this.content = content;
	}

	@Override
	public final Object apply(Object writer) {
		try {
			((FileWriter) writer).write(content);
			return BoxedUnit.UNIT;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
