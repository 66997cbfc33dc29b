// Stand-in for Google Analytics for Android (not served by any package registry): a tracker.
// A sent hit is written to the Android log and kept nowhere else.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private static final String TAG = "Analytics";

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "tracker " + configResId + " hit " + hit);
    }
}
