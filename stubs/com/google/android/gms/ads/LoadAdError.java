// Stand-in for Google Mobile Ads (not served by any package registry): the error given to a load
// callback when an ad could not be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
