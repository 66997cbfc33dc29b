/*
 * A Scala thunk that opens a new FileWriter on the stored path each time it is applied, replacing
 * any existing file content. An IOException escapes unwrapped through rethrow, and the caller owns
 * and must close the writer.
 */
package app.billing2;

import java.io.FileWriter;
import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class FileWriterOpener extends AbstractFunction0 implements Serializable {
	public final String path;

	public FileWriterOpener(String path) {
		this.path = path;
	}

	@Override
	public final Object apply() {
		try {
			return new FileWriter(path);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
