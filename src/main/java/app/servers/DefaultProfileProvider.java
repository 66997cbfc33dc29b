/*
 * Supplies, on each call, an immutable list of host entries built from every stored profile, with
 * one fixed entry for the service host appended at the end. The buffer comes fresh from
 * ProfileManager.toHostEntries on each call, so repeated calls rebuild the whole list from the
 * store.
 */
package app.servers;

import app.billing2.Signals;
import app.core.AppContainer;
import app.ads2.ProfileManager;

import java.io.Serializable;

import scala.collection.immutable.List;
import scala.collection.generic.Growable;
import scala.collection.mutable.Buffer;
import scala.runtime.AbstractFunction0;

public final class DefaultProfileProvider extends AbstractFunction0<List<PingResult>> implements Serializable {
    @Override
    public final List<PingResult> apply() {
        Buffer hosts = ProfileManager.toHostEntries(AppContainer.INSTANCE.application.getProfileManager().getProfileStore().getAllProfiles());
        // Reading the static field initialises Signals, and getClass throws NullPointerException
        // if its instance is null.
        Signals.instance.getClass();
        PingResult apply = new PingResult(0L, "www.service.example", "", 0);
        // Added through Growable: javac's erasure of BufferLike.+= names a method scala-library lacks.
        ((Growable) hosts).$plus$eq(apply);
        // toList copies the buffer into an immutable list, so later changes to the buffer do not
        // reach the caller.
        return (List<PingResult>) hosts.toList();
    }
}
