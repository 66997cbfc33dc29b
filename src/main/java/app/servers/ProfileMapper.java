/*
 * Maps each entry of a profile list through PortFn and returns a new immutable list in the same
 * order. The free ports are read once per call and shared by every element.
 */
package app.servers;

import app.ads2.PortFn;
import app.ads2.ProfileManager;
import app.core.AppContainer;

import java.io.Serializable;

import scala.collection.TraversableLike;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.runtime.AbstractFunction1;

public final class ProfileMapper extends AbstractFunction1<List, List> implements Serializable {
    @Override
    public final List apply(final List profiles) {
        ProfileManager pm = AppContainer.INSTANCE.application.getProfileManager();
        List<Object> freePorts = pm.getFreePorts();
        PortFn portFn = new PortFn(pm, freePorts);
        return (List) ((TraversableLike) profiles).map(portFn, List$.MODULE$.canBuildFrom());
    }
}
