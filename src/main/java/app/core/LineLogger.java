/*
 * Logs one line of process output at info level under the owning thread's tag, after recording in
 * the data store that process output has been logged.
 */
package app.core;

import android.util.Log;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class LineLogger extends AbstractFunction1 implements Serializable {
    public final LogLoop logLoop;

    public LineLogger(LogLoop logLoop) {
        this.logLoop = logLoop;
    }

    @Override
    public final Object apply(final Object input) {
        String line = (String) input;
        // This runs for every line and writes the flag string "true" each time.
        AppContainer.INSTANCE.application.getDataStore().store.saveKeyInfo("is_processes_logged", BoxesRunTime.boxToBoolean(true).toString());
        return Log.i(logLoop.thread.tag, line);
    }
}
