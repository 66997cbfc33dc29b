/*
 * Single function class whose behaviour is chosen by a selector fixed at construction. Selector 0
 * formats an InetSocketAddress via ExtendedResolver.a, 1 and 2 turn integer codes into DNSSEC
 * algorithm and digest names, 3 names an NSEC3 digest code, and any other selector calls toString
 * on a Name. andThen and compose use the interface defaults whatever the selector.
 */
package dns.support;

import j$.util.function.Function;

import java.net.InetSocketAddress;

import org.xbill.DNS.DNSSEC$Algorithm;
import org.xbill.DNS.DNSSEC$Digest;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.NSEC3Record;
import org.xbill.DNS.Name;

public final class DnsStringFunction implements Function {
    public final int selector;

    public DnsStringFunction(final int selector) {
        this.selector = selector;
    }

    @Override
    public final Function andThen(final Function function) {
        // Every branch returns the same default composition, so the selector has no effect here;
        // the result applies this function first, then the given one.
        switch (this.selector) {
            default: {
                return j$.util.function.Function.super.andThen(function);
            }
            case 1: {
                return j$.util.function.Function.super.andThen(function);
            }
            case 3: {
                return j$.util.function.Function.super.andThen(function);
            }
            case 2: {
                return j$.util.function.Function.super.andThen(function);
            }
            case 0: {
                return j$.util.function.Function.super.andThen(function);
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        // The input is cast to the type each selector expects, so passing a Name to selector 1
        // fails with ClassCastException. For selectors 1 to 3 the (int) cast unboxes an Integer,
        // and a null input throws NullPointerException.
        switch (this.selector) {
            default: {
                return ((Name)o).toString();
            }
            case 1: {
                return DNSSEC$Algorithm.string((int)o);
            }
            case 3: {
                return NSEC3Record.Digest.string((int)o);
            }
            case 2: {
                return DNSSEC$Digest.string((int)o);
            }
            case 0: {
                return ExtendedResolver.a((InetSocketAddress)o);
            }
        }
    }

    @Override
    public final Function compose(final Function function) {
        // As with andThen, every selector gives the default; the result applies the given function
        // first, then this one.
        switch (this.selector) {
            default: {
                return j$.util.function.Function.super.compose(function);
            }
            case 1: {
                return j$.util.function.Function.super.compose(function);
            }
            case 3: {
                return j$.util.function.Function.super.compose(function);
            }
            case 2: {
                return j$.util.function.Function.super.compose(function);
            }
            case 0: {
                return j$.util.function.Function.super.compose(function);
            }
        }
    }
}
