/*
 * Reads the text file named "tos" from the app's data directory and logs a shortened copy. The
 * path is built from the data directory and fileName. FileStreamOpener defers opening the file,
 * and ResourceUtil.using passes the stream to TosStreamReader, which turns it into a String. The
 * full text is returned to the caller.
 */
package app.ads2;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

import app.core.AppContainer;
import app.billing2.Log2;
import app.billing2.AppVersion;
import app.billing2.Logger;
import util.ResourceUtil;

public final class TosFileReader extends AbstractFunction0
    implements Serializable
{
    /**
     * Used both to build the path and as the first log argument, so the path becomes dataDir +
     * "/tos" and the log begins "read tos from data directory: ".
     */
    public final String fileName = "tos";

    public final Object apply()
    {
        String path = new scala.collection.mutable.StringBuilder().append((Object) AppContainer.INSTANCE.application.getApplicationInfo().dataDir).append(BoxesRunTime.boxToCharacter('/')).append((Object) this.fileName).toString();
        ResourceUtil localResourceUtil = ResourceUtil.instance;
        FileStreamOpener localFileStreamOpener = new FileStreamOpener(path);
        TosStreamReader localTosStreamReader = new TosStreamReader();
        // getClass here only dereferences the singleton, throwing NullPointerException if
        // ResourceUtil.instance is null; its result is discarded.
        localResourceUtil.getClass();
        String tos = (String) ResourceUtil.using(localFileStreamOpener, localTosStreamReader);
        Logger localLogger = Logger.instance;
        Predef$ localPredef$;
        StringContext localContext = new StringContext((localPredef$ = Predef$.MODULE$).wrapRefArray(new String[] { "read ", " from data directory: ", "" }));
        Object[] args = new Object[2];
        args[0] = this.fileName;
        AppVersion.INSTANCE.getClass();
        // Only the abbreviated form of the content reaches the log.
        args[1] = AppVersion.abbreviate(tos);
        Log2.info(localPredef$, args, localContext, localLogger);
        // The caller receives the full text, not the abbreviated log copy.
        return tos;
    }
}
