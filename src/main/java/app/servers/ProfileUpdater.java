/*
 * Builds a PingResponse from a list of ping attempts without failing on errors. Failed attempts
 * are dropped, successes are split into profiles and other values, and each profile takes the CPU
 * value of the results matching its host. The updated profiles, possibly none, are returned under
 * the request's type.
 */
package app.servers;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;
import scala.util.Try;

public final class ProfileUpdater extends AbstractFunction1<List<Try<Tuple2<String, Object>>>, PingResponse> implements Serializable {
    public final PingRequest2 $outer;

    @Override // scala.runtime.AbstractFunction1
    public final PingResponse apply(List<Try<Tuple2<String, Object>>> list) {
        List list2 = (List) ((TraversableLike) list).collect(new TrySuccessExtractor(), List$.MODULE$.canBuildFrom());
        Tuple2 partition = list2.partition(new ProfileMatcher());
        List profiles = (List) partition._1();
        List servers = (List) partition._2();
        profiles.foreach(new ProfileStatsUpdater(servers));
        return new PingResponse(this.$outer.type, profiles, null);
    }

    public ProfileUpdater(PingRequest2 pingRequest2) {
        this.$outer = pingRequest2;
    }
}
