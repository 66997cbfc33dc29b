/*
 * Builds the rescue profile list. Given rescue IPs that are already parsed, it parses
 * rescue_domain from the held JSON, appends the domains after the IPs and maps every entry through
 * RandomSelector with the manager's rescue ports. A failed domain parse returns that Failure and
 * skips the mapping.
 */
package app.servers;

import app.ads2.ProfileManager;
import app.ads2.RandomSelector;
import app.core.AppContainer;

import java.io.Serializable;

import org.json.JSONObject;

import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;
import scala.util.Try;

public final class RescueDomainFetcher extends AbstractFunction1<List, Try> implements Serializable {
    public final JSONObject json;

    public RescueDomainFetcher(final JSONObject json) {
        this.json = json;
    }

    @Override
    public final Try apply(final List rescueIps) {
        Try rescueDomainList = JsonListParser.parseList("rescue_domain", this.json);
        return rescueDomainList.map(new AbstractFunction1<List, List>() {
            @Override
            public final List apply(final List rescueDomains) {
                ProfileManager pm = AppContainer.INSTANCE.application.getProfileManager();
                // IPs come first, so the result is all rescue IPs followed by all rescue domains.
                List merged = (List) ((TraversableLike) rescueIps).$plus$plus(rescueDomains, List$.MODULE$.canBuildFrom());
                // Rescue ports are read once per call, and one selector handles every merged
                // entry.
                List<Object> rescuePorts = pm.getRescuePorts();
                RandomSelector selector = new RandomSelector(pm, rescuePorts);
                return (List) ((TraversableLike) merged).map(selector, List$.MODULE$.canBuildFrom());
            }
        });
    }
}
