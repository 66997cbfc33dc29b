/*
 * Adapts a target object to the data transport's CriticalSection and to OkHttp's
 * EventListener.Factory. The integer kind, fixed at construction, chooses which operation
 * execute() runs and which type the target is cast to. The target must match the chosen use. A
 * target of the wrong type fails with ClassCastException only when execute() or create() is
 * called, not at construction.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

public final class DelegatingCriticalSection
implements SynchronizationGuard.CriticalSection,
EventListener.Factory {
    public final Object target;
    /**
     * Selects the operation: 0 runs EventStore cleanup, 1 an Uploader call, 2 loads client
     * metrics, and any other value a WorkInitializer call.
     */
    public final int kind;

    @Override
    public Object execute() {
        switch (kind) {
            case 0: {
                final EventStore eventStore = (EventStore) target;
                return eventStore.cleanUp();
            }
            case 1: {
                final Uploader uploader = (Uploader)target;
                return Uploader.i(uploader);
            }
            case 2: {
                final ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore) target;
                return metricsStore.loadClientMetrics();
            }
            // Reached for every kind other than 0, 1 and 2, including negative values.
            default: {
                final WorkInitializer workInitializer = (WorkInitializer)target;
                return WorkInitializer.a(workInitializer);
            }
        }
    }

    @Override
    public EventListener create(final Call call) {
        // Applies only when target is an EventListener, and that listener is passed on together
        // with the call.
        return Util.a((EventListener) target, call);
    }

    public DelegatingCriticalSection(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
