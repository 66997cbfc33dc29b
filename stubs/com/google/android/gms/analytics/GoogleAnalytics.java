// Stand-in for Google Analytics for Android (not served by any package registry): the entry point
// that hands out trackers. Nothing is sent anywhere; trackers only write to the Android log.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // configResId names the app's tracker XML; there are no settings to read from it here.
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
