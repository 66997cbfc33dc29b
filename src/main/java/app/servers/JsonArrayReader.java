/*
 * Reads the integer array stored under key in a JSON object into a Scala list, as a deferred
 * computation meant to run inside Try. It fills a fresh ListBuffer by applying
 * JsonArrayElementAdder to each index from 0 up to the array length, then logs the size and
 * returns the buffer as a List. A missing key or a non-integer element throws, and the exception
 * passes out unchecked.
 */
package app.servers;

import app.billing2.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import scala.Predef$;
import scala.StringContext;
import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;
import scala.runtime.RichInt$;

public final class JsonArrayReader extends AbstractFunction0 implements Serializable {

    public final String key;
    public final JSONObject json;

    public JsonArrayReader(final String key, final JSONObject json) {
        this.key = key;
        this.json = json;
    }

    @Override
    public final Object apply() {
        try {
            final ListBuffer buff = new ListBuffer();
            final JSONArray array = this.json.getJSONArray(this.key);
            Predef$ predef = Predef$.MODULE$;
            // until excludes its end, so an array of length 3 visits indices 0, 1 and 2 in order.
            // An empty array leaves the buffer empty and the result an empty list.
            RichInt$.MODULE$.until$extension0(
                    predef.intWrapper(0), array.length()
            ).foreach(
                    new JsonArrayElementAdder(buff, array)
            );


            final Logger i = Logger.instance;
            new StringContext(
                    predef.wrapRefArray(
                            new String[] {"extract ", ", size ", ""}
                    )
            ).s(
                    predef.genericWrapArray(
                            new Object[] {this.key, BoxesRunTime.boxToInteger(buff.length())}
                    )
            );


            i.getClass();
            return buff.toList();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable without declaring it, so org.json's checked exceptions reach the
     * enclosing Try unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
