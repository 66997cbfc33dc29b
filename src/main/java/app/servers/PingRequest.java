/*
 * Factory function that builds a PingRequest2 from a name, a profile list and a result list. A
 * static initializer creates an instance when the class loads, and each constructor call stores
 * itself in the static field.
 */
package app.servers;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction3;

public final class PingRequest extends AbstractFunction3<String, List<Profile>, List<PingResult>, PingRequest2> implements Serializable {
    public static PingRequest instance;

    public PingRequest() {
        PingRequest.instance = this;
    }

    @Override
    public final PingRequest2 apply(final String name, final List<Profile> profiles, final List<PingResult> results) {
        return new PingRequest2(name, profiles, results);
    }

    @Override
    public final String toString() {
        // Fixed name replaces the default function description in logs and string output.
        return "PingRequest";
    }

    static {
        new PingRequest();
    }
}
