/*
 * Decrypts the asset text with the application's account crypto, then maps the plain text through
 * JsonParseAndCache; the resulting Try feeds DocumentCache's flatMap.
 */
package app.ads2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.util.Try;

import app.core.AppContainer;

public final class JsonParseMapper extends AbstractFunction1
    implements Serializable
{
    public final Object apply(Object o)
    {
        String jsonText = (String) o;
        Try localTry = AppContainer.INSTANCE.application.accountCrypto().quickDecrypt(jsonText);
        JsonParseAndCache localJsonParseAndCache = new JsonParseAndCache();
        // If decryption fails, map skips parsing and the decrypt Failure passes through unchanged.
        return (Try)localTry.map(localJsonParseAndCache);
    }
}
