package app.billing2;

import java.io.Serializable;

import javax.crypto.spec.IvParameterSpec;

import scala.runtime.AbstractFunction0;

/**
 * Builds the cipher's initialization vector from the UTF-8 bytes of iv, which must be 16 bytes long.
 */
public final class IvSpecThunk extends AbstractFunction0 implements Serializable {
	public final String iv;

	public IvSpecThunk(String iv) {
		this.iv = iv;
	}

	@Override
	public final Object apply() {
		try {
			// IvParameterSpec takes any length. Text whose UTF-8 form is not 16 bytes fails only
			// later, in Cipher.init, with InvalidAlgorithmParameterException.
			return new IvParameterSpec(iv.getBytes("UTF-8"));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
