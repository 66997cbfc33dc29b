/*
 * Bridges a resolver's asynchronous API to blocking and callback styles. sendSync waits on the
 * future for up to the resolver's timeout and turns every failure into an IOException.
 * dispatchResult forwards a completed result or error to a ResolverListener.
 */
package dns.support;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.xbill.DNS.Message;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ResolverListener;
import org.xbill.DNS.Type;

import app.billing2.Log2;

public final class ResolverUtil {
    public static final Message sendSync(final Resolver resolver, final Message message) throws IOException {
        try {
            // Blocks for at most the resolver's timeout, converted to milliseconds.
            return (Message)resolver.sendAsync(message).toCompletableFuture().get(resolver.getTimeout().toMillis(), TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {
            // Restores the interrupt flag before wrapping, so code further up the stack can still
            // see the interruption.
            Thread.currentThread().interrupt();
            throw new IOException(ex);
        }
        catch (ExecutionException ex2) {
            // An IOException cause is rethrown as it is and any other cause is wrapped, so callers
            // only ever handle IOException.
            if (ex2.getCause() instanceof IOException) {
                throw (IOException)ex2.getCause();
            }
            throw new IOException(ex2.getCause());
        }
        catch (TimeoutException ex3) {
            // The message names the question as name/TYPE followed by the message id, for example
            // "Timed out while trying to resolve host./A, id=42".
            throw new IOException(Log2.builder("Timed out while trying to resolve ").append(message.getQuestion().getName()).append("/").append(Type.string(message.getQuestion().type)).append(", id=").append(message.getHeader().getID()).toString());
        }
    }

    public static final Object dispatchResult(final ResolverListener resolverListener, final Object o, final Message message, final Throwable t) {
        // A non-null throwable takes precedence even if a message is also present. A throwable
        // that is not an Exception, such as an Error, is wrapped in one first. Both branches
        // return null, as a handle callback expects.
        if (t != null) {
            resolverListener.handleException(o, (t instanceof Exception) ? (Exception)t : new Exception(t));
            return null;
        }
        resolverListener.receiveMessage(o, message);
        return null;
    }
}
