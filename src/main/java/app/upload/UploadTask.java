/*
 * Binds an Uploader and a TransportContext so that either of two static Uploader operations can
 * run inside a SynchronizationGuard critical section. Kind 0 calls Uploader.b and every other kind
 * calls Uploader.d, each with the same stored uploader and context.
 */
package app.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadTask
implements SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Uploader uploader;
    public final TransportContext context;

    @Override
    public Object execute() {
        switch (kind) {
            case 0: {
                return Uploader.b(uploader, context);
            }
            default: {
                return Uploader.d(uploader, context);
            }
        }
    }

    public UploadTask(Uploader uploader, TransportContext context, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = context;
    }
}
