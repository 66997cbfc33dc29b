/*
 * Supplies the raw text of the bundled asset "document/joined" as a Scala Function0, which
 * DocumentCache runs inside Try so that read failures become a Failure.
 */
package app.ads2;

import java.io.InputStream;
import java.io.Serializable;

import scala.runtime.AbstractFunction0;

import app.core.AppContainer;
import app.billing2.StreamReader;

public final class DocumentReader extends AbstractFunction0
    implements Serializable
{
    public final Object apply()
    {
        try {
            StreamReader localStreamReader = StreamReader.instance;
            // open throws IOException when the asset is missing; it is rethrown unchanged below
            // and is caught by the enclosing Try.
            InputStream localInputStream = AppContainer.INSTANCE.application.getAssets().open("document/joined");
            localStreamReader.getClass();
            return StreamReader.readStream(localInputStream);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception object propagates as
        // it is.
        throw (T) thrown;
    }
}
