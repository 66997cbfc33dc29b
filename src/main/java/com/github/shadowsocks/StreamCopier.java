/*
 * Copies everything from the input stream given at construction into the output stream passed to
 * apply. It reads 32 KiB chunks until read returns -1 and writes each chunk as read. Neither
 * stream is closed here.
 */
package com.github.shadowsocks;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class StreamCopier extends AbstractFunction1 implements Serializable {
    public final InputStream stream;

    public StreamCopier(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public final Object apply(Object paramObject) {
        try {
            // The argument must be a FileOutputStream; any other type fails the cast.
            OutputStream outputStream = (FileOutputStream) paramObject;
            InputStream streamReader = this.stream;
            byte[] buffer = new byte[32768];
            while (true) {
                int read = streamReader.read(buffer);
                if (read < 0) {
                    return BoxedUnit.UNIT;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            // IOExceptions from read or write leave apply unchanged, even though apply declares no
            // checked exceptions.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
