package com.github.shadowsocks;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host wiring: VpnService.Builder's String forms parse the address with libcore's
 * InetAddress.parseNumericAddress, which the JVM's InetAddress lacks. The address is parsed here
 * (a numeric address needs no lookup) and handed to the builder's InetAddress form.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
        // Returns the real builder's result so chained calls keep working; an address that cannot
        // be parsed throws UnknownHostException.
        return realBuilder.addRoute(InetAddress.getByName(address), prefixLength);
    }
}
