package app.billing2;

import java.io.Serializable;

import javax.crypto.spec.SecretKeySpec;

import scala.runtime.AbstractFunction0;

import app.ads2.KeyConstants;

/**
 * Builds the AES key of the quick cipher from the key constant's UTF-8 bytes.
 */
public final class SecretKeySpecThunk extends AbstractFunction0 implements Serializable {
	@Override
	public final Object apply() {
		try {
			// AES takes only 16, 24 or 32 key bytes. Another length is accepted here and fails
			// later, in Cipher.init.
			return new SecretKeySpec(KeyConstants.instance.key.getBytes("UTF-8"), "AES");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
