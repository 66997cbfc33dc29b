/*
 * Background thread that serves ping requests over a Unix-domain socket file inside the app's data
 * directory. It binds once and then accepts connections one at a time. For each connection it
 * reads a serialized PingRequest2, runs it through the application's ping runner, and blocks until
 * that future completes. It then writes back a serialized Success or Failure and closes the
 * connection. The running flag is checked before each accept, and a failure to bind or to accept
 * ends the thread.
 */
package app.servers;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import com.github.shadowsocks.ShadowsocksVpnService;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import scala.Predef$;
import scala.StringContext;
import scala.concurrent.Await$;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration$;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

import app.billing2.Log2;
import app.billing2.Logger;
import app.core.AppContainer;

public final class TcpPingThread extends Thread {

    public final ShadowsocksVpnService vpnService;
    public volatile LocalSocket clientSocket = null;
    public volatile LocalServerSocket serverSocket = null;
    /**
     * Checked only between connections. Clearing it does not interrupt an accept that is already
     * blocked.
     */
    public volatile boolean running = true;
    public String socketPath = null;
    /**
     * Read without the lock. It is set only after socketPath is assigned, so the volatile write
     * makes a true value imply that the path is visible to the reading thread.
     */
    public volatile boolean pathReady = false;

    public TcpPingThread(ShadowsocksVpnService vpnService) {
        this.vpnService = vpnService;
    }

    // Lazily builds the socket path inside the app's data directory.
    public final String resolveSocketPath() {
        // Fast path once the path has been published, which avoids taking the lock.
        if (this.pathReady) return this.socketPath;

        // The second check inside the lock ensures the path is built only once, even when several
        // threads pass the first check together.
        synchronized (this) {
            if (!pathReady) {
                // The path is the data directory plus the socket name, so a dataDir of /data/x
                // gives /data/x/protect_tcpping.
                this.socketPath = new scala.collection.mutable.StringBuilder()
                        .append((Object) this.vpnService.getApplicationInfo().dataDir)
                        .append((Object) "/protect_tcpping").toString();
                this.pathReady = true;
            }
        }

        return this.socketPath;
    }

    /**
     * Deletes any leftover socket file first, because binding a filesystem socket to a path that
     * already exists fails.
     */
    @Override
    public final void run() {
        (new java.io.File(this.resolveSocketPath())).delete();

        try {
            // A LocalSocket is bound to the filesystem path and its descriptor is wrapped as the
            // server socket, so the listener lives at that file rather than in the abstract
            // namespace.
            this.clientSocket = new LocalSocket();
            this.clientSocket.bind(
                    new LocalSocketAddress(
                            this.resolveSocketPath(),
                            LocalSocketAddress.Namespace.FILESYSTEM));
            this.serverSocket = new LocalServerSocket(
                    this.clientSocket.getFileDescriptor());
        } catch (IOException ie) {
            Predef$ predef = Predef$.MODULE$;
            StringContext error = new StringContext(predef.wrapRefArray(new String[]{
                    "LocalServerSocket unable to bind: ", ""}));
            Log2.error(predef, new Object[]{ie}, error, Logger.instance, "TCPPingThread");
            // With no bound socket there is nothing to serve, so the thread ends without entering
            // the loop.
            return;
        }

        while (this.running) {
            try {
                // Blocks until a client connects. Each connection is fully handled before the next
                // accept.
                LocalSocket localSocket = this.serverSocket.accept();
                InputStream input = localSocket.getInputStream();
                OutputStream output = localSocket.getOutputStream();
                ObjectInputStream stream = null;
                Try response;
                try {

                    stream = new ObjectInputStream(input);
                    // The client must send a serialized PingRequest2. Anything else fails the
                    // cast, and that failure is sent back as a Failure.
                    PingRequest2 request2 = (PingRequest2) stream.readObject();
                    Predef$ predef = Predef$.MODULE$;
                    StringContext msg2 = new StringContext(
                            predef.wrapRefArray(new String[]{"receive ping request: ", ""})
                    );
                    msg2.s(predef.genericWrapArray(new Object[]{request2.type}));

                    Future f = AppContainer.INSTANCE.application.pingService().runner.pingMode(request2, vpnService);
                    // Waits with no time limit, so this thread serves no other client until
                    // pingMode's future completes. If the future failed, the exception is thrown
                    // here and reported as a Failure.
                    Object res = Await$.MODULE$.result(f, Duration$.MODULE$.Inf());
                    response = new Success(res);
                } catch (Exception e) {
                    String msg = new StringContext(
                            Predef$.MODULE$.wrapRefArray(new String[]{"Error when init stream: ", ""})
                    ).s(Predef$.MODULE$.genericWrapArray(new Object[]{e}));
                    Log.e("TCPPingThread", msg);
                    // The error goes back to the client instead of the connection being dropped
                    // silently.
                    response = new Failure(e);
                }

                try {
                    // The reply is a serialized scala.util.Try, so the client reads either a
                    // Success holding the response or a Failure holding the exception.
                    ObjectOutputStream e = new ObjectOutputStream(output);
                    e.writeObject(response);
                    e.flush();
                    e.close();
                    stream.close();
                } catch (Exception ee) {
                    String li = new StringContext(
                            Predef$.MODULE$.wrapRefArray(new String[]{"Error when write object: ", ""})
                    ).s(Predef$.MODULE$.genericWrapArray(new Object[]{ee}));
                    Log.e("TCPPingThread", li);
                }

                try {
                    // Closed in its own try so the connection is still released after a failed
                    // write.
                    localSocket.close();
                } catch (Exception eee) {
                    String msg = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{
                            "Error when close socket: ", ""})).s(Predef$.MODULE$.genericWrapArray(
                            new Object[]{eee}
                    ));
                    Log.e("TCPPingThread", msg);
                }

            } catch (Exception ex) {
                Predef$ predef = Predef$.MODULE$;
                StringContext msg = new StringContext(predef.wrapRefArray(new String[]{
                        "Error when accept socket: ", ""}));
                Log2.error(predef, new Object[]{ex}, msg, Logger.instance, "TCPPingThread");
                // Any accept failure stops the whole thread, not just the current connection.
                return;
            }
        }

    }
}
