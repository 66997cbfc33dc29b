/*
 * Given a profile list, runs RegexMatchFinder on the vip_domain field of the held JSON inside Try.
 * The found list is then mapped through VipProfileAppender with the given profiles. The caller
 * gets a Try of the combined list, and a missing vip_domain key gives a Failure instead of a
 * thrown exception.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;
import scala.util.Try$;

public final class VipProfileLoader extends AbstractFunction1 implements Serializable {

    public final JSONObject json;

    public VipProfileLoader(final JSONObject json) {
        this.json = json;
    }

    @Override
    public final Object apply(final Object o) {
        final List profiles = (List) o;
        JsonListParser.instance.getClass();
        return Try$.MODULE$.apply(new RegexMatchFinder("vip_domain", json)).map(
                new VipProfileAppender(profiles)
        );
    }
}
