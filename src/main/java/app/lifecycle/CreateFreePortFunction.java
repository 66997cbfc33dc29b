/*
 * Stores one port number as a FreePort row through the manager's DAO, and CreateFreePortsTask
 * applies it to each number in its list. A failure is logged and swallowed, so one bad port does
 * not stop the rest.
 */
package app.lifecycle;

import com.github.shadowsocks.database.FreePort;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

/**
 * Function to create a single free port in the database
 */
public final class CreateFreePortFunction extends AbstractFunction1<Object, Object> implements Serializable {
    public final FreePortManager manager;

    @Override
    public final Object apply(Object value) {
        // The element arrives boxed from a Scala List, and a null element unboxes to 0 here.
        int portNumber = BoxesRunTime.unboxToInt(value);

        try {
            FreePort freePort = new FreePort();
            freePort.port_$eq(portNumber);
            // Returns whatever createIfNotExists gives back, the matching stored row or the new
            // one, and the caller's foreach discards it.
            return manager.freePortDao.createIfNotExists(freePort);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            logger.getClass();
            Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"create free port exception: ", ""})), logger, "FreePortManager");
            return BoxedUnit.UNIT;
        }

    }

    public CreateFreePortFunction(FreePortManager manager) {
        this.manager = manager;
    }
}
