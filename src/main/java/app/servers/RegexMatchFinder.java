/*
 * Reads the string under key from a JSON object and returns the list of domain-regex matches in
 * it, as a deferred computation for Try. Each match becomes a string through MatchToString, and
 * MatchFilter then decides which are kept. The key and match count are logged before returning. A
 * missing key throws from getString, and the exception leaves apply unchecked, so an enclosing Try
 * turns it into a Failure.
 */
package app.servers;

import app.billing2.Logger;
import app.billing2.MatchFilter;
import app.billing2.MatchToString;
import app.billing2.RegexHolder;
import app.billing2.Log2;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Predef$;
import scala.StringContext;
import scala.collection.AbstractSeq;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class RegexMatchFinder extends AbstractFunction0 implements Serializable {

    public final String key;
    public final JSONObject json;

    public RegexMatchFinder(final String key, final JSONObject json) {
        this.key = key;
        this.json = json;
    }

    @Override
    public final Object apply() {
        try {
            final String r = this.json.getString(this.key);

            // A null value is replaced so findAllMatchIn never receives null.
            final String text = r == null ? "" : r;
            // findAllMatchIn yields a lazy iterator, and map and filter stay lazy. toList forces
            // them, so the matches exist before size is read and the list is returned.
            AbstractSeq matches = RegexHolder.instance.domainRegex.findAllMatchIn(text).map(
                    new MatchToString()
            ).filter(
                    new MatchFilter()
            ).toList();

            final Logger i = Logger.instance;
            Predef$ predef = Predef$.MODULE$;

            Log2.info(
                    predef,
                    new Object[] {this.key, BoxesRunTime.boxToInteger(matches.size())},
                    new StringContext((predef).wrapRefArray(new String[] {"extract ", ", size ", ""})),
                    i
            );

            return matches;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
