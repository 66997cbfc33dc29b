/*
 * Opens a FileInputStream for a path fixed at construction and waits to open it until apply is
 * called; TosFileReader passes it to ResourceUtil.using.
 */
package app.ads2;

import java.io.FileInputStream;
import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class FileStreamOpener extends AbstractFunction0
    implements Serializable
{
    public final String path;

    public FileStreamOpener(String path)
    {
        this.path = path;
    }

    public final Object apply()
    {
        try {
            // A missing or unreadable file throws FileNotFoundException, which is rethrown without
            // wrapping to the caller of apply.
            return new FileInputStream(this.path);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
