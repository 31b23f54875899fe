// Stand-in for com.google.android.gms.ads.AdError.
package com.google.android.gms.ads;

public class AdError {

    public final String message;

    /**
     * Takes only a message, while the real AdError constructor also takes a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + message;
    }
}
