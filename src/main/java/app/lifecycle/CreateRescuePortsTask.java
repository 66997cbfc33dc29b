/*
 * Holds a manager and a list of port numbers, and when call() runs it applies
 * CreateRescuePortFunction to each number in list order.
 */
package app.lifecycle;

import java.io.Serializable;
import java.util.concurrent.Callable;

import scala.collection.immutable.List;
import scala.runtime.BoxedUnit;

/**
 * Task to create multiple rescue ports
 */
public final class CreateRescuePortsTask implements Callable, Serializable {
    public final RescuePortManager manager;
    public final List ports;

    @Override
    public final Object call() {
        RescuePortManager manager = this.manager;
        List ports = this.ports;
        manager.getClass();
        ports.foreach(new CreateRescuePortFunction(manager));
        // The per-port results are dropped, so a failed insert shows up only in the log.
        return BoxedUnit.UNIT;
    }

    public CreateRescuePortsTask(RescuePortManager manager, List ports) {
        if (manager == null) throw new NullPointerException();

        this.manager = manager;
        this.ports = ports;
    }

}
