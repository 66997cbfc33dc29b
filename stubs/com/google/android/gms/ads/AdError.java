// Stand-in for Google Mobile Ads (not served by any package registry): an error reported by an
// ad load or show.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
