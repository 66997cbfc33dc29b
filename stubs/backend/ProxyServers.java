// Stand-in for the proxy servers of BackendServer's list (its addresses, where the app's host names
// also point) and for the network between the device and them. The app opens plain TCP
// connections to a server's proxy port to time them (app.servers.TcpLatencyTester) and counts a
// time of 0 ms as failed; a connection on this machine's loopback takes well under a millisecond.
// So raw sockets to the listed servers, on any port but BackendServer's own web ports, go through
// the default ProxySelector to a SOCKS5 hop on this machine that takes a few ms, as a link would,
// before it reports the port open. Other connections are left alone. Nothing is relayed: the app
// closes these connections once they are open. BackendServer starts and stops it.
package backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProxyServers extends ProxySelector {
    private final ServerSocket socket;
    private final List<Integer> webPorts;
    private final ProxySelector previous;
    private final Proxy proxy;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Random random = new Random();

    private ProxyServers(ServerSocket socket, List<Integer> webPorts) {
        this.socket = socket;
        this.webPorts = webPorts;
        this.previous = ProxySelector.getDefault();
        this.proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort()));
    }

    /** webPorts: BackendServer's HTTP and HTTPS ports, which the app reaches directly. */
    public static ProxyServers start(Integer... webPorts) throws IOException {
        ProxyServers servers = new ProxyServers(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), List.of(webPorts));
        Thread thread = new Thread(servers::serve, "proxy-servers-stand-in");
        thread.setDaemon(true);
        thread.start();
        ProxySelector.setDefault(servers);
        return servers;
    }

    public void stop() {
        ProxySelector.setDefault(previous);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    @Override
    public List<Proxy> select(URI uri) {
        if ("socket".equals(uri.getScheme()) && BackendServer.SERVERS.contains(uri.getHost()) && !webPorts.contains(uri.getPort())) {
            return List.of(proxy);
        }
        return previous != null ? previous.select(uri) : List.of(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        if (previous != null) previous.connectFailed(uri, address, e);
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> answer(client));
            } catch (Exception e) {
                return;
            }
        }
    }

    /** SOCKS5 without authentication, CONNECT only. */
    private void answer(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) return;
            in.skipNBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            String host;
            if (type == 1) {
                byte[] address = new byte[4];
                in.readFully(address);
                host = InetAddress.getByAddress(address).getHostAddress();
            } else if (type == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, "US-ASCII");
            } else {
                in.skipNBytes(16);
                host = "";
            }
            int port = in.readUnsignedShort();
            boolean open = command == 1 && BackendServer.SERVERS.contains(host);
            Thread.sleep(3 + random.nextInt(8));
            out.write(new byte[]{5, (byte) (open ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            if (open) {
                InputStream rest = c.getInputStream();
                while (rest.read() >= 0) {
                    // held open until the app closes it
                }
            }
        } catch (Exception ignored) {
        }
    }
}
