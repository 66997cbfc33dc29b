/*
 * Reduces a list of ping attempts to a PingResponse holding a single profile. If any attempt
 * failed, its exception is rethrown. Otherwise the successful values are split into profiles and
 * other values, and the first non-profile value's CPU is written into the first profile. The
 * response carries the owning request's type.
 */
package app.servers;

import app.billing2.LocalizedError.PingFailedError;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.Predef$;
import scala.Tuple2;
import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;
import scala.util.Try;

public final class ProfileCpuMerger extends AbstractFunction1<List<Try<Tuple2<String, Object>>>, PingResponse> implements Serializable {
    public final PingRequest2 $outer;

    @Override // scala.runtime.AbstractFunction1
    public final PingResponse apply(List<Try<Tuple2<String, Object>>> list) {
        try {
            // Failures take precedence, so a failed attempt is rethrown before any success is
            // examined.
            if (!list.exists(new FailedTryTest())) {
                List list2 = (List) ((TraversableLike) list).collect(new SuccessValueExtractor(), List$.MODULE$.canBuildFrom());
                Tuple2 partition = list2.partition(new ProfileFilter());
                // head throws on an empty list, so at least one Profile and one non-Profile
                // success must be present.
                Profile profile = (Profile) ((List) partition._1()).head();
                PingResult pingResult = (PingResult) ((List) partition._2()).head();
                // A negative profile elapsed value counts as a failed ping and raises
                // PingFailedError with an empty message.
                if (profile.elapsed() < 0) {
                    throw new PingFailedError("");
                }
                profile.cpu_$eq(pingResult.cpu);
                return new PingResponse(this.$outer.type, (List) List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Profile[]{profile})), null);
            }
            // find is non-empty here because exists has just seen a failure; failed().get() yields
            // the exception that failure holds.
            throw list.find(new FailedTryFinder()).get().failed().get();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ProfileCpuMerger(PingRequest2 pingRequest2) {
        this.$outer = pingRequest2;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
