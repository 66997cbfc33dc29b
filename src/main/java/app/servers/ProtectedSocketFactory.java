/*
 * Socket factory whose only working method is the no-argument createSocket; the other four
 * overloads return null, so callers must create unconnected sockets and connect them themselves.
 */
package app.servers;

import android.net.VpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Creates unconnected sockets that are protected from the VPN when a service is given; the other
 * createSocket variants are not supported and return null.
 */
public final class ProtectedSocketFactory extends SocketFactory {
    public final VpnService service;

    @Override
    public final Socket createSocket() throws IOException {
        Socket socket;
        // With no VPN service, the platform default factory is used and no protection is applied.
        if (this.service == null)
            socket = SocketFactory.getDefault().createSocket();
        else {
            socket = new Socket();
            // Binding to port 0 takes any free local port and gives the socket an underlying
            // descriptor, which protect needs before it can keep the socket's traffic out of the
            // VPN.
            socket.bind(new InetSocketAddress(0));
            this.service.protect(socket);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) {
        return null;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    public ProtectedSocketFactory(VpnService service) {
        this.service = service;
    }
}
