/*
 * Runs one ping request through a filesystem Unix socket named protect_tcpping in the app's data
 * directory. The request is written with Java serialization and the reply is read back as a
 * serialized Try, so both ends must share these classes. A Failure reply is rethrown with its own
 * exception, and a Success becomes the result. ProxyPingService runs this inside a Future while
 * the VPN is connected, so any throw fails that future.
 */
package app.ads2;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction0;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

import app.billing2.Logger;
import app.billing2.Log2;
import app.servers.PingRequest2;
import app.servers.PingResponse;

/** Sends a ping request through the protect_tcpping local socket */
public final class ProtectedTcpPingTask extends AbstractFunction0<PingResponse> implements Serializable {
  public final ProxyPingService service;
  public final PingRequest2 request;


  public ProtectedTcpPingTask(ProxyPingService service, PingRequest2 request) {
    this.service = service;
    this.request = request;
  }


  @Override
  public PingResponse apply() {
    final String socketPath = service.app.getApplicationInfo().dataDir + "/protect_tcpping";
    PingResponse result = null;
    LocalSocket socket = null;

    try {
      socket = new LocalSocket();
      // If nothing is listening on the path, connect throws, and the catch below logs and rethrows
      // it.
      socket.connect(new LocalSocketAddress(socketPath, LocalSocketAddress.Namespace.FILESYSTEM));

      final OutputStream outputStream = socket.getOutputStream();
      // The request is flushed before the input stream is opened, because ObjectInputStream's
      // constructor blocks until the peer's stream header arrives.
      final ObjectOutputStream oos = new ObjectOutputStream(outputStream);
      oos.writeObject(request);
      oos.flush();

      final InputStream inputStream = socket.getInputStream();
      final ObjectInputStream ois = new ObjectInputStream(inputStream);
      final Try<PingResponse> t = (Try<PingResponse>) ois.readObject();

      // Closing an object stream also closes the socket stream beneath it; the socket itself is
      // closed again in finally.
      oos.close();
      ois.close();

      if (t instanceof Failure) {
        throw rethrow(((Failure<PingResponse>) t).exception());
      } else if (t instanceof Success) {
        result = ((Success<PingResponse>) t).value();
      } else {
        throw new MatchError(t);
      }
    } catch (Exception e) {
      // Also catches the rethrown Failure, so a ping error reported by the peer is logged with
      // this same connect message.
      Log.e(service.tag, "socket unable to connect: " + e);
      throw rethrow(e);
    } finally {
      // Runs on success and on failure so the socket is released; a close error is only logged and
      // does not replace the result or the exception.
      try {
        socket.close();
      } catch (Exception e) {
        final StringContext context = new StringContext(
            Predef$.MODULE$.wrapRefArray(new String[]{"error when close socket: ", ""}));
        Log2.error(Predef$.MODULE$, new Object[]{e}, context, Logger.instance, service.tag);
      }
    }
    return result;
  }

  /** Rethrows a checked exception without wrapping it */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
