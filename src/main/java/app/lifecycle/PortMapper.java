/*
 * Maps each FreePort row to its port number, boxed as an Integer, for the map step in
 * FreePortManager.getAllPorts.
 */
package app.lifecycle;

import com.github.shadowsocks.database.FreePort;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Maps a FreePort to its port number
 */
public final class PortMapper extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        FreePort freePort = (FreePort) value;
        return BoxesRunTime.boxToInteger(freePort.port());
    }

}
