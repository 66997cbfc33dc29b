/*
 * Closes the socket held in a shared ObjectRef when invoked. The ref lets a socket be stored after
 * the closer is created. Close errors are rethrown unchanged so that a surrounding Try can capture
 * them.
 */
package app.servers;

import java.io.Serializable;
import java.net.Socket;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.runtime.ObjectRef;

public final class SocketCloser extends AbstractFunction0 implements Serializable {
    public final ObjectRef socketRef;

    public SocketCloser(final ObjectRef socketRef) {
        this.socketRef = socketRef;
    }

    @Override
    public final Object apply() {
        // The generic apply delegates to the unit specialization and returns the boxed Unit.
        apply$mcV$sp();
        return BoxedUnit.UNIT;
    }

    @Override
    public final void apply$mcV$sp() {
        // A null elem, left when no socket was stored, makes close throw NullPointerException.
        try {
            ((Socket) this.socketRef.elem).close();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
