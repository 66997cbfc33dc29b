/*
 * Stores one port number as a RescuePort row through the manager's DAO during
 * CreateRescuePortsTask's pass over its list. On any exception it logs under the RescuePortManager
 * tag and returns Unit, so the pass goes on.
 */
package app.lifecycle;

import com.github.shadowsocks.database.RescuePort;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class CreateRescuePortFunction extends AbstractFunction1<Object, Object> implements Serializable {
    public final RescuePortManager manager;

    @Override
    public final Object apply(Object value) {
        int portNumber = BoxesRunTime.unboxToInt(value);

        try {
            RescuePort rescuePort = new RescuePort();
            rescuePort.port_$eq(portNumber);
            return manager.rescuePortDao.createIfNotExists(rescuePort);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            // getClass() here only checks Logger.instance for null; a null logger makes this catch
            // throw NullPointerException.
            logger.getClass();
            Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"create rescue port exception: ", ""})), logger, "RescuePortManager");
            return BoxedUnit.UNIT;
        }
    }


    public CreateRescuePortFunction(RescuePortManager manager) {
        this.manager = manager;
    }
}
