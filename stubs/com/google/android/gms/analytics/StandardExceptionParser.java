// Stand-in for Google Analytics for Android (not served by any package registry): turns an
// exception into a short description: the root cause's class and message, where it was thrown,
// and the thread name.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StandardExceptionParser {
    private final List<String> packages = new ArrayList<>();

    // additionalPackages may be null: then the first frame of the stack is reported.
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        // The context is ignored here; the library also matches frames against the app's own
        // package name, taken from the context.
        if (additionalPackages != null) {
            packages.addAll(additionalPackages);
        }
    }

    public String getDescription(String threadName, Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) {
            description.append(": ").append(cause.getMessage());
        }
        StackTraceElement frame = pickFrame(cause.getStackTrace());
        if (frame != null) {
            description.append(" (@").append(frame.getClassName()).append(':')
                    .append(frame.getMethodName()).append(':').append(frame.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }

    private StackTraceElement pickFrame(StackTraceElement[] frames) {
        if (frames == null || frames.length == 0) {
            return null;
        }
        for (StackTraceElement frame : frames) {
            for (String pkg : packages) {
                if (frame.getClassName().startsWith(pkg)) {
                    return frame;
                }
            }
        }
        return frames[0];
    }
}
