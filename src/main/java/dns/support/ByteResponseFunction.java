/*
 * Holds a resolver, a retry count, a query, a TCP flag and an executor so that SimpleResolver.b
 * can be applied to a received byte array as a plain function. AsyncUtil.composeAsync plugs it
 * into a future chain.
 */
package dns.support;

import j$.util.function.Function;

import java.util.concurrent.Executor;

import org.xbill.DNS.Message;
import org.xbill.DNS.SimpleResolver;

public final class ByteResponseFunction implements Function {
    public final SimpleResolver resolver;

    public final int retries;

    public final Message query;

    public final boolean useTcp;

    public final Executor executor;

    public ByteResponseFunction(final SimpleResolver resolver, final int retries, final Message query, final boolean useTcp, final Executor executor) {
        this.resolver = resolver;
        this.retries = retries;
        this.query = query;
        this.useTcp = useTcp;
        this.executor = executor;
    }

    @Override
    public final Object apply(final Object o) {
        // The input must be a byte array; any other type fails the cast with ClassCastException.
        return SimpleResolver.b(this.resolver, this.retries, this.query, this.useTcp, this.executor, (byte[])o);
    }
}
