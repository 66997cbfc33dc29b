package app.billing2;

import android.util.Log;

/** The app's logger: writes to logcat under the caller's tag, or the app's own. */
public final class Logger {
    public static final Logger instance = new Logger();
    /**
     * The tag for calls that pass none. info always uses it; the other levels take the caller's
     * tag.
     */
    public static final String TAG = "YoyoVPN";

    private Logger() {
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
