/*
 * Static helpers that adapt the j$ function and time types to the platform's CompletableFuture and
 * file-time APIs. They also provide compare-and-swap helpers that clear an object field only while
 * it still holds an expected value.
 */
package dns.support;

import j$.time.Instant;
import j$.time.TimeConversions;
import j$.util.function.BiFunction$Wrapper;
import j$.util.function.Function;
import j$.util.function.Function$Wrapper;

import java.nio.file.attribute.FileTime;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;

import scala.concurrent.forkjoin.ForkJoinTask;

import sun.misc.Unsafe;

public final class AsyncUtil {
    public static final Instant convertFileTime(final FileTime fileTime) {
        return TimeConversions.convert(fileTime.toInstant());
    }

    /**
     * When the future completes with bytes, ByteResponseFunction runs on the given executor, and
     * the stage it returns is flattened into the result.
     */
    public static final CompletableFuture composeAsync(final CompletableFuture completableFuture, final ByteResponseFunction byteResponseFunction, final Executor executor) {
        return completableFuture.thenComposeAsync(Function$Wrapper.convert(byteResponseFunction), executor);
    }

    public static final CompletionStage composeStage(final CompletionStage completionStage, final Function function) {
        return completionStage.thenCompose(Function$Wrapper.convert(function));
    }

    /**
     * handle calls the handler on both success and failure, so the handler sees either the value
     * or the throwable.
     */
    public static final CompletionStage handleWith(final CompletionStage completionStage, final org.xbill.DNS.a_2 handler) {
        return completionStage.handle(BiFunction$Wrapper.convert(handler));
    }

    /**
     * Loops while the field at offset n still holds o2. It returns true once this call has set the
     * field to null, and false as soon as another value is in place.
     */
    public static final boolean clearReference(final Unsafe unsafe, final Object o, final long n, final Object o2) {
        do {
            if (unsafe.compareAndSwapObject(o, n, o2, null)) {
                return true;
            }
        } while (unsafe.getObject(o, n) == o2);
        return false;
    }

    /**
     * Same conditional clear as clearReference, typed for a ForkJoinTask stored at offset n.
     */
    public static final boolean clearForkJoinTask(final Unsafe unsafe, final Object o, final long n, final ForkJoinTask forkJoinTask) {
        do {
            if (unsafe.compareAndSwapObject(o, n, forkJoinTask, null)) {
                return true;
            }
        } while (unsafe.getObject(o, n) == forkJoinTask);
        return false;
    }
}
