/*
 * Lazily loads a JSON document bundled as an app asset, keeps it in one shared instance, and
 * separately writes text files into the app's data directory. On the first loadJson call,
 * DocumentReader reads the asset text, JsonParseMapper decrypts it through the application's
 * account crypto, and JsonParseAndCache parses it and stores the result in cachedJson. Later calls
 * return that stored object wrapped in Success without reading the asset again. A failure at any
 * step yields a Failure and leaves the cache empty, so the next call starts over.
 */
package app.ads2;

import org.json.JSONObject;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.runtime.BoxesRunTime;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

import app.core.AppContainer;
import app.billing2.Log2;
import app.billing2.ContentWriter;
import app.billing2.FileWriterOpener;
import app.billing2.Logger;
import util.ResourceUtil;
import app.billing2.StreamReader;

public final class DocumentCache
{
    /**
     * Set by the constructor, which the static initializer runs once on class load;
     * JsonParseAndCache writes the cache through this reference.
     */
    public static DocumentCache instance;

    /**
     * Stays None until a parse succeeds; loadJson tests it on every call.
     */
    public Option<JSONObject> cachedJson = (Option)None$.MODULE$;

    public DocumentCache() {
        instance = this;
    }

    public final Try<JSONObject> loadJson() {
        Try localTry;
        if ((cachedJson instanceof Some)) {
            JSONObject localJSONObject = (JSONObject)((Some)cachedJson).x();
            localTry = new Success(localJSONObject);
        } else {
            // An Option is either Some or None, so this MatchError branch is reached only when
            // cachedJson is null.
            if (!None$.MODULE$.equals(cachedJson))
                throw new MatchError(cachedJson);

            // Not cached yet: read the bundled document, decode it and cache the parsed JSON
            DocumentReader localDocumentReader = new DocumentReader();
            // Try.apply catches what the reader throws, and flatMap chains the decrypt-and-parse
            // Try, so the result is Success only when reading, decrypting and parsing all succeed.
            localTry = Try$.MODULE$.apply(localDocumentReader).flatMap(new JsonParseMapper());
        }
        return localTry;
    }

    public static void writeToDataDir(String fileName, String content) {
        // The path is the data directory, a slash, then fileName; for example "settings" becomes
        // dataDir + "/settings".
        String str = new scala.collection.mutable.StringBuilder().append((Object) AppContainer.INSTANCE.application.getApplicationInfo().dataDir).append(BoxesRunTime.boxToCharacter('/')).append((Object) fileName).toString();
        Logger localLogger = Logger.instance;
        Predef$ localPredef$;
        StringContext localContext = new StringContext((localPredef$ = Predef$.MODULE$).wrapRefArray(new String[] { "write file to data directory: ", "" }));
        // The full target path is logged before the write is attempted.
        Log2.info(localPredef$, new Object[] { str }, localContext, localLogger);
        // getClass only dereferences the singleton, throwing NullPointerException if it is null;
        // the result is discarded.
        StreamReader.instance.getClass();
        ResourceUtil localResourceUtil = ResourceUtil.instance;
        FileWriterOpener localFileWriterOpener = new FileWriterOpener(str);
        ContentWriter localContentWriter = new ContentWriter(content);
        localResourceUtil.getClass();
        // ResourceUtil.using receives the opener for the built path and the writer that holds
        // content.
        ResourceUtil.using(localFileWriterOpener, localContentWriter);
    }

    /**
     * Creating one instance on class load sets instance before any other static use of the class.
     */
    static
    {
        new DocumentCache();
    }
}
