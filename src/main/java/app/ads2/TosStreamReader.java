/*
 * Converts an InputStream into the String returned by StreamReader.readStream; TosFileReader hands
 * it the stream opened for the "tos" file.
 */
package app.ads2;

import java.io.InputStream;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import app.billing2.StreamReader;

public final class TosStreamReader extends AbstractFunction1
    implements Serializable
{
    public final Object apply(Object o)
    {
        InputStream paramInputStream = (InputStream) o;
        StreamReader.instance.getClass();
        return StreamReader.readStream(paramInputStream);
    }
}
