package app.billing2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads an InputStream into a String. */
public final class StreamReader {
	/**
	 * Stateless reader. The instance field is filled when the class loads.
	 */
	public static StreamReader instance = null;

	static {
		new StreamReader();
	}

	/**
	 * Reads until end of stream, decoding all bytes with the platform charset. The stream is not
	 * closed here.
	 */
	public static String readStream(InputStream stream) {
		try {
			scala.collection.mutable.StringBuilder sb = new scala.collection.mutable.StringBuilder();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[32768];
			int n;
			while ((n = stream.read(chunk)) >= 0) {
				// Bytes are collected first and decoded once, so multibyte characters stay whole.
				bytes.write(chunk, 0, n);
			}
			sb.append(new String(bytes.toByteArray()));
			return sb.toString();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public StreamReader() {
		instance = this;
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
