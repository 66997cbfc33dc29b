/*
 * Maps each RescuePort row to its port number, boxed as an Integer, for the map step in
 * RescuePortManager.getAllPorts.
 */
package app.lifecycle;

import com.github.shadowsocks.database.RescuePort;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Maps a RescuePort to its port number
 */
public final class RescuePortMapper extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        RescuePort rescuePort = (RescuePort) value;
        return BoxesRunTime.boxToInteger(rescuePort.port());
    }
}
