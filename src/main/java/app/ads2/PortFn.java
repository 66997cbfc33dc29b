/*
 * Turns a ping result into a free-server profile by picking a random port from the supplied list
 * and letting ProfileManager build the profile.
 */
package app.ads2;

import app.servers.PingResult;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.runtime.AbstractFunction1;

public final class PortFn extends AbstractFunction1<PingResult, Object> implements Serializable
{
    public final ProfileManager fwd;
    public final List<Object> ports;

    public PortFn(ProfileManager fwd, List<Object> ports) {
        this.fwd = fwd;
        this.ports = ports;
    }

    @Override
    public final Object apply(PingResult result) {
        // A new random pick is made on each call, so results mapped from the same list can get
        // different ports.
        int port = ProfileManager.pickRandomPort(ports);
        Object profile = fwd.createFreeProfile(result, port);
        return profile;
    }
}
