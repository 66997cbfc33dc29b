/*
 * Stand-in for the VPN's device side, which no registry serves: the tun interface that
 * VpnService.Builder.establish() opens through the system's VPN manager, and the native proxy
 * (shadowsocks-libev's ss-local fed by badvpn's tun2socks, shipped as executables in the native
 * library directory) that carries the interface's packets to the server and counts the bytes.
 * Nothing is opened and no packet moves: open() keeps the proxy configuration of the session the
 * service starts, config() tells it, and close() ends it. The byte counters grow only through
 * transfer(), which a test calls for traffic passing the open tunnel.
 */
package com.github.shadowsocks.device;

import android.net.VpnService;

public final class TunDevice {
    private static String config = null;
    private static long txTotal = 0L;
    private static long rxTotal = 0L;

    private TunDevice() {
    }

    /** In place of builder.establish() and starting the proxy with config on the new interface. */
    public static synchronized void open(VpnService.Builder builder, String config) {
        TunDevice.config = config;
        txTotal = 0L;
        rxTotal = 0L;
    }

    /** The configuration the open proxy was started with; null while closed. */
    public static synchronized String config() {
        return config;
    }

    /** Stops the proxy and closes the interface; the counters keep their last values. */
    public static synchronized void close() {
        config = null;
    }

    /** Bytes sent through the tunnel since it was opened. */
    public static synchronized long txTotal() {
        return txTotal;
    }

    /** Bytes received through the tunnel since it was opened. */
    public static synchronized long rxTotal() {
        return rxTotal;
    }

    /** Traffic through the open tunnel; nothing is counted while it is closed. */
    public static synchronized void transfer(long tx, long rx) {
        if (config != null) {
            txTotal += tx;
            rxTotal += rx;
        }
    }
}
