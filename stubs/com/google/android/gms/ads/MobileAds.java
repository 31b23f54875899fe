// Stand-in for the Google Mobile Ads SDK entry (com.google.android.gms.ads.MobileAds), as
// MyApplication calls it. Plain: nothing is set up; the completion callback is called at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The completion listener runs at once on the calling thread here, while the real SDK
        // calls it only after initialization finishes.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
