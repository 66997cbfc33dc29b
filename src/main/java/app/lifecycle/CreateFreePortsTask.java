/*
 * Bundles a manager and a list of port numbers so the inserts can run later through call(), as one
 * CreateFreePortFunction pass over the list.
 */
package app.lifecycle;

import java.io.Serializable;
import java.util.concurrent.Callable;

import scala.collection.immutable.List;
import scala.runtime.BoxedUnit;

/**
 * Task to create multiple free ports
 */
public final class CreateFreePortsTask implements Callable, Serializable {
    public final FreePortManager manager;
    public final List ports;

    @Override
    public final Object call() {
       FreePortManager manager = this.manager;
       List ports = this.ports;
       manager.getClass();
       ports.foreach(new CreateFreePortFunction(manager));
       return BoxedUnit.UNIT;
    }

    public CreateFreePortsTask(FreePortManager manager, List ports) {
        // A null manager fails at construction, but a null ports list fails only when call() runs.
        if (manager == null) throw new NullPointerException();

        this.manager = manager;
        this.ports = ports;
    }
}
