// Stand-in for Google Mobile Ads (not served by any package registry): an ad request. The app
// builds it with no options, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
