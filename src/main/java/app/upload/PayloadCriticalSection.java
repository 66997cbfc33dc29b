/*
 * Runs one of two Uploader operations inside a SynchronizationGuard critical section, with a
 * payload whose type depends on kind. Kind 0 casts the payload to an Iterable of events and calls
 * Uploader.g. Any other kind casts it to a Map and calls Uploader.c. A payload of the wrong type
 * fails at the cast when execute() runs.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;

public final class PayloadCriticalSection
implements SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Uploader uploader;
    public final Object payload;

    @Override
    public Object execute() {
        switch (kind) {
            case 0: {
                final Iterable events = (Iterable) payload;
                return Uploader.g(uploader, events);
            }
            // Covers every kind except 0, so the payload must then be a Map.
            default: {
                final Map map = (Map) payload;
                return Uploader.c(uploader, map);
            }
        }
    }

    public PayloadCriticalSection(Uploader s, Object object, int kind) {
        this.kind = kind;
        this.uploader = s;
        this.payload = object;
    }
}
