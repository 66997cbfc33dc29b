/*
 * Measures a profile's TCP connect latency in milliseconds. It resolves the host, makes three
 * timed connection attempts with a 4000 ms timeout each and averages the attempts kept by
 * PositiveSecondFilter. Given a VpnService, each socket is protected so its traffic stays outside
 * the VPN. Failures are thrown, for the calling future to carry.
 */
package app.servers;

import android.net.VpnService;

import app.billing2.AppVersion;

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.HashMap;
import scala.math.Numeric;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;
import scala.runtime.ObjectRef;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

public final class TcpLatencyTester extends AbstractFunction0 implements Serializable {
    public final LatencyChecker checker;
    public final Profile profile;
    public final VpnService service;

    public TcpLatencyTester(final LatencyChecker checker, final Profile profile, final VpnService service) {
        if (checker == null) {
            throw null;
        }
        this.checker = checker;
        this.profile = profile;
        this.service = service;
    }

    @Override
    public final Object apply() {
        try {
            String ip;
            if (AppVersion.isIpAddress(this.profile.host())) {
                ip = this.profile.host();
            } else {
                // An unresolvable host falls back to an empty string, which the nonEmpty check
                // below turns into the "can not resolve host" exception.
                ip = (String) AppVersion.resolveHost(this.profile.host(), false).getOrElse(new AbstractFunction0<String>() {
                    @Override
                    public final String apply() {
                        return "";
                    }
                });
            }
            String address = ip;
            int port = this.profile.remotePort();
            if (new StringOps(Predef$.MODULE$.augmentString(address)).nonEmpty()) {
                VpnService service = this.service;
                HashMap data = new HashMap();
                // three timed connection attempts, keyed by attempt number
                for (int attempt = 1; attempt < 4; attempt++) {
                    // A fresh ref for each attempt lets the finally block close exactly the socket
                    // this attempt created.
                    ObjectRef socketRef = ObjectRef.create(null);
                    Try result;
                    try {
                        InetSocketAddress target = new InetSocketAddress(address, port);
                        Socket socket = new Socket();
                        socketRef.elem = socket;
                        if (service != null) {
                            // Binding to port 0 takes any free local port before the socket is
                            // protected.
                            socket.bind(new InetSocketAddress(0));
                            service.protect((Socket) socketRef.elem);
                        }
                        // Only connect is timed; creating the address, binding and protecting
                        // happen before start.
                        long start = System.nanoTime();
                        Socket connecting = (Socket) socketRef.elem;
                        DefaultConfig.instance.getClass();
                        connecting.connect(target, 4000);
                        long end = System.nanoTime();
                        // Nanoseconds are divided by 1,000,000 to give whole milliseconds, e.g.
                        // 45,600,000 ns gives 45 ms.
                        result = new Success<>(BoxesRunTime.boxToLong((end - start) / 1000000L));
                    } catch (Exception e) {
                        // Any exception, such as a timeout or a refused connection, becomes a
                        // Failure, so the loop still makes all three attempts.
                        result = new Failure<>(e);
                    } finally {
                        // Try discards close errors, including the NullPointerException when no
                        // socket was stored.
                        Try$.MODULE$.apply(new SocketCloser(socketRef));
                    }
                    // A failed attempt records the ZeroLongFunction fallback instead of a measured
                    // time.
                    long elapsed = BoxesRunTime.unboxToLong(result.getOrElse(new ZeroLongFunction()));
                    data.put(BoxesRunTime.boxToInteger(attempt), BoxesRunTime.boxToLong(elapsed));
                }
                HashMap validData = (HashMap) data.filter(new PositiveSecondFilter());
                // filter built a new map, so clearing data leaves validData intact.
                data.clear();
                if (validData.nonEmpty()) {
                    // Integer division truncates, e.g. kept values of 120 and 141 ms give 261 / 2
                    // = 130.
                    return BoxesRunTime.boxToLong(BoxesRunTime.unboxToLong(validData.values().sum(Numeric.LongIsIntegral$.MODULE$))
                            / validData.size());
                }
                // With no attempt kept, the test fails rather than reporting zero latency.
                throw new Exception("get latency avg failed");
            }
            throw new Exception("can not resolve host");
        } catch (Throwable thrown) {
            // The original exception, checked or not, is rethrown unwrapped, so the enclosing
            // future fails with it.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
