// Stand-in for com.google.android.gms.ads.LoadAdError.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /**
     * Takes only a message, unlike the real constructor, which also needs a code, domain, cause
     * and response info.
     */
    public LoadAdError(String message) {
        super(message);
    }
}
