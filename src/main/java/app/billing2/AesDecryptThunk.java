package app.billing2;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import scala.runtime.AbstractFunction0;

/**
 * Reverses AesEncryptThunk: reads the hex digits back into bytes, decrypts them and returns the
 * UTF-8 text. Text that is not hex, or was made with another key, throws.
 */
public final class AesDecryptThunk extends AbstractFunction0 implements Serializable {
	public final String text;
	public final SecretKey key;
	public final IvParameterSpec spec;

	public AesDecryptThunk(String text, SecretKey key, IvParameterSpec spec) {
		this.text = text;
		this.key = key;
		this.spec = spec;
	}

	@Override
	public final Object apply() {
		try {
			// Integer.parseInt throws on anything that is not a hex digit.
			byte[] encrypted = new byte[text.length() / 2];
			// An odd length drops the last digit, since length / 2 rounds down: seven digits give
			// three bytes.
			for (int i = 0; i < encrypted.length; i++) {
				encrypted[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// key and spec must be the ones used to encrypt. doFinal throws BadPaddingException
			// when the padding does not check out.
			cipher.init(Cipher.DECRYPT_MODE, key, spec);
			return new String(cipher.doFinal(encrypted), "UTF-8");
		} catch (Throwable thrown) {
			// Checked exceptions pass through as they are, not wrapped.
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// This never returns; the return type only lets callers write throw.
		throw (T) thrown;
	}
}
