/*
 * Derives per-device account credentials from the Android ID, and wraps AES encryption and
 * decryption of strings in Scala Try chains. The constructor reads the Android ID once.
 * hashAccount turns it into a lowercase hex MD5 digest, and derivePassword turns it into a short
 * reversed prefix. quickEncrypt and quickDecrypt first build a secret key, then an IV from
 * KeyConstants.instance.key, then run the cipher, with one nested function class per stage, so a
 * failing stage skips the rest. Outcomes are formatted for the log, and passwords and cipher
 * results go through AppVersion.mask first.
 */
package app.ads2;

import android.provider.Settings;
import android.util.Log;

import com.github.shadowsocks.ShadowsocksApplication;

import java.io.Serializable;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import app.billing2.Log2;

import app.billing2.AesDecryptThunk;
import app.billing2.AesEncryptThunk;
import app.billing2.AppVersion;
import app.billing2.HexByteAppender;
import app.billing2.HexDigitTable;
import app.billing2.IvSpecThunk;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing2.SecretKeySpecThunk;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

public final class AccountCrypto
{
    /**
     * Used as the Android log tag for decrypt failures and passed to Log2.error for encrypt
     * failures.
     */
    public final String tag = AccountCrypto.class.getSimpleName();
    /**
     * Digit table handed to HexByteAppender when hashAccount renders the digest.
     */
    public final HexDigitTable crypto;
    /**
     * Read once at construction, so hashAccount and derivePassword give stable results for as long
     * as the device ID stays the same.
     */
    public final String androidId;

    public AccountCrypto(ShadowsocksApplication application) {
        this.androidId = Settings.Secure.getString(application.getContentResolver(), "android_id");
        this.crypto = new HexDigitTable();
    }

    public final String hashAccount() {
        try {
            // MD5 yields 16 bytes, so the builder below is sized for 32 characters, two per byte.
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            scala.collection.mutable.StringBuilder builder = new scala.collection.mutable.StringBuilder(digest.length * 2);
            Predef$ o = Predef$.MODULE$;
            // Each digest byte is passed to HexByteAppender together with the digit table and the
            // shared builder it appends to.
            o.byteArrayOps(digest).foreach(new HexByteAppender(crypto, builder));
            // Lowercasing makes the result independent of the letter case the digit table uses.
            String lowerHost = builder.toString().toLowerCase();
            StringContext context = new StringContext(o.wrapRefArray(new String[]{"new signup user account: ", ""}));
            Log2.debug(o, new Object[]{lowerHost}, context, Logger.instance);
            return lowerHost;
        } catch (Throwable thrown) {
            // Any throwable, including the checked NoSuchAlgorithmException from getInstance, is
            // rethrown unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    public final String derivePassword() {
        Predef$ o = Predef$.MODULE$;
        // Reverses the Android ID and keeps at most 8 characters, e.g. "0123456789abcdef" becomes
        // "fedcba9876543210" and then "fedcba98". An ID shorter than 8 characters is returned
        // whole, reversed.
        String pass = (String) new StringOps(o.augmentString((String) new StringOps(o.augmentString(androidId)).reverse())).take(8);
        StringContext context = new StringContext(o.wrapRefArray(new String[]{"new signup user password: ", ""}));
        Log2.debug(o, new Object[]{AppVersion.mask(pass)}, context, Logger.instance);
        return pass;
    }

    public final Try<String> quickDecrypt(String text) {
        // Each stage runs only if the one before it succeeded: key construction, then
        // DecryptWithKey building the IV, then DecryptWithIv running the cipher. An exception at
        // any stage ends up as the Failure here.
        Try result = Try$.MODULE$.apply(new SecretKeySpecThunk()).flatMap(new DecryptWithKey(text));
        Try outcome;
        if (result instanceof Failure) {
            Throwable error = ((Failure) result).exception();
            Predef$ o = Predef$.MODULE$;
            String message = new StringContext(o.wrapRefArray(new String[]{"quick decrypt failed: ", ""}))
                    .s(o.genericWrapArray(new Object[]{error}));
            Log.e(tag, message);
            // Callers get a DecryptError that carries only the cause's message, while the original
            // throwable is logged just above.
            outcome = new Failure<>(new LocalizedError.DecryptError(error.getMessage()));
        } else {
            if (!(result instanceof Success)) {
                // Try has only Success and Failure, so this branch only completes the match.
                throw new MatchError(result);
            }
            String r = (String) ((Success) result).value();
            Predef$ o = Predef$.MODULE$;
            StringContext context = new StringContext(o.wrapRefArray(new String[]{"quick decrypt success: ", ""}));
            // the formatted message is built but not logged
            context.s(o.genericWrapArray(new Object[]{AppVersion.mask(r)}));
            outcome = new Success<>(r);
        }
        return outcome;
    }

    public final Try<String> quickEncrypt(String text) {
        // Uses the same staged chain as quickDecrypt, built from the encrypting classes.
        Try result = Try$.MODULE$.apply(new SecretKeySpecThunk()).flatMap(new EncryptWithKey(text));
        if (result instanceof Failure) {
            Throwable error = ((Failure) result).exception();
            Predef$ o = Predef$.MODULE$;
            StringContext context = new StringContext(o.wrapRefArray(new String[]{"quick encrypt failed: ", ""}));
            Log2.error(o, new Object[]{error}, context, Logger.instance, tag);
        } else {
            if (!(result instanceof Success)) {
                throw new MatchError(result);
            }
            String r = (String) ((Success) result).value();
            Predef$ o = Predef$.MODULE$;
            StringContext context = new StringContext(o.wrapRefArray(new String[]{"quick encrypt success: ", ""}));
            Log2.debug(o, new Object[]{AppVersion.mask(r)}, context, Logger.instance);
        }

        // Unlike quickDecrypt, a failure is returned as produced, with its original exception, not
        // wrapped in a DecryptError.
        return result;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable escapes as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Second stage of quickEncrypt: it receives the SecretKey from the first stage and builds the
     * IV from KeyConstants' string. The plaintext is captured at construction.
     */
    public final class EncryptWithKey extends AbstractFunction1 implements Serializable
    {
        public final String text;

        public EncryptWithKey(String text) {
            this.text = text;
        }

        @Override
        public final Object apply(Object o) {
            SecretKey key = (SecretKey) o;
            String iv = KeyConstants.instance.key;
            return Try$.MODULE$.apply(new IvSpecThunk(iv)).flatMap(new EncryptWithIv(key));
        }

        public final class EncryptWithIv extends AbstractFunction1 implements Serializable
        {
            public final SecretKey key;

            public EncryptWithIv(SecretKey key) {
                this.key = key;
            }

            @Override
            public final Object apply(Object o) {
                IvParameterSpec spec = (IvParameterSpec) o;
                // Reads the outer instance's text. map turns an exception from EncryptedToString
                // into a Failure, because Try.map catches non-fatal exceptions.
                return Try$.MODULE$.apply(new AesEncryptThunk(text, key, spec)).map(new EncryptedToString());
            }
        }
    }

    /**
     * Only casts the cipher output to String and does no conversion of its own.
     */
    public static final class EncryptedToString extends AbstractFunction1 implements Serializable
    {
        @Override
        public final Object apply(Object o) {
            return (String) o;
        }
    }

    /**
     * Decrypting counterpart of EncryptWithKey. Both read the IV from the same KeyConstants field.
     */
    public final class DecryptWithKey extends AbstractFunction1 implements Serializable
    {
        public final String text;

        public DecryptWithKey(String text) {
            this.text = text;
        }

        @Override
        public final Object apply(Object o) {
            SecretKey key = (SecretKey) o;
            String iv = KeyConstants.instance.key;
            return Try$.MODULE$.apply(new IvSpecThunk(iv)).flatMap(new DecryptWithIv(key));
        }

        public final class DecryptWithIv extends AbstractFunction1 implements Serializable
        {
            public final SecretKey key;

            public DecryptWithIv(SecretKey key) {
                this.key = key;
            }

            @Override
            public final Object apply(Object o) {
                IvParameterSpec spec = (IvParameterSpec) o;
                // Has the same shape as EncryptWithIv, but uses AesDecryptThunk and
                // DecryptedToString.
                return Try$.MODULE$.apply(new AesDecryptThunk(text, key, spec)).map(new DecryptedToString());
            }
        }
    }

    public static final class DecryptedToString extends AbstractFunction1 implements Serializable
    {
        @Override
        public final Object apply(Object o) {
            return (String) o;
        }
    }
}
