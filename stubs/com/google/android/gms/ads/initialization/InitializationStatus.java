// Stand-in for Google Mobile Ads (not served by any package registry): the status handed to the
// initialization listener. The app only receives it; it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
