/*
 * Each call to apply builds a new Cipher and a new digit table, so one thunk can run more than
 * once; the hex text it returns is what AesDecryptThunk reads back with the same key and IV.
 */
package app.billing2;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import scala.Predef$;
import scala.runtime.AbstractFunction0;

/**
 * AES/CBC/PKCS5Padding encryption of the UTF-8 text, returned as hex digits (two per byte).
 */
public final class AesEncryptThunk extends AbstractFunction0 implements Serializable {
	public final String text;
	public final SecretKey key;
	public final IvParameterSpec spec;

	public AesEncryptThunk(String text, SecretKey key, IvParameterSpec spec) {
		this.text = text;
		this.key = key;
		this.spec = spec;
	}

	@Override
	public final Object apply() {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, spec);
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			// Two hex digits per ciphertext byte; PKCS5 padding fills to whole 16-byte blocks, so
			// the 5 bytes of "hello" encrypt to 16 bytes and 32 digits.
			scala.collection.mutable.StringBuilder builder = new scala.collection.mutable.StringBuilder(encrypted.length * 2);
			Predef$.MODULE$.byteArrayOps(encrypted).foreach(new HexByteAppender(new HexDigitTable(), builder));
			return builder.toString();
		} catch (Throwable thrown) {
			// Checked exceptions from the cipher or the UTF-8 lookup reach the caller of apply
			// unwrapped.
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
