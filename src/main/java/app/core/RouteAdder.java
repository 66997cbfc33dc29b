/*
 * Adds one route, given as address/prefix text, to a VpnService.Builder and returns the builder.
 */
package app.core;

import android.net.VpnService;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;

public final class RouteAdder extends AbstractFunction1 implements Serializable {
    public final VpnService.Builder builder;

    public RouteAdder(VpnService.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final Object apply(final Object route) {
        // Text such as "<address>/24" splits into the address part and "24", giving bits = 24.
        // Text without a slash throws ArrayIndexOutOfBoundsException, and a non-numeric prefix
        // throws NumberFormatException.
        String[] temp = new StringOps(Predef$.MODULE$.augmentString((String) route)).split('/');
        String address = temp[0];
        int bits = new StringOps(Predef$.MODULE$.augmentString(temp[1])).toInt();
        return this.builder.addRoute(address, bits);
    }
}
