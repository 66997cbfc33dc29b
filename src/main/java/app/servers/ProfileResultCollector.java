/*
 * Tests one profile with the owner's tcpPinger through the given VpnService and appends the
 * outcome to a shared ListBuffer. Applying it over a profile list gathers one result per profile,
 * in iteration order. A null owner makes the constructor throw a NullPointerException.
 */
package app.servers;

import android.net.VpnService;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.collection.mutable.ListBuffer;
import scala.runtime.AbstractFunction1;

public final class ProfileResultCollector extends AbstractFunction1 implements Serializable {

    public final PingRunner owner;
    public final VpnService service;
    public final ListBuffer results;

    public ProfileResultCollector(final PingRunner owner, final VpnService service, final ListBuffer results) {
        if (owner == null) {
            throw null;
        }
        this.owner = owner;
        this.service = service;
        this.results = results;
    }

    @Override
    public final Object apply(final Object o) {
        final Profile profile = (Profile) o;
        // The pinger runs synchronously on the calling thread. $plus$eq adds to the shared buffer
        // in place and returns that buffer.
        return this.results.$plus$eq(this.owner.tcpPinger.test(profile, this.service));
    }
}
