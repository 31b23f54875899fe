/*
 * The app-wide setup that runs once per process. It stores a static reference to the Application,
 * swaps the platform's SERIF typeface for a font loaded from assets, and starts the mobile ads
 * SDK. The ads SDK is started with a callback that does nothing.
 */
package com.example.lockscreenios.ads;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import app.lockscreen.core.fonts.FontUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.reflect.Field;

public class MyApplication extends Application{
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so other code can reach the Application through this static field.
        instance = this;
        Typeface customFontRegular=Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/roboto_regular.ttf");
        try {
            // Reflection replaces the static Typeface.SERIF field, so code that reads
            // Typeface.SERIF afterwards gets the asset font.
            final Field staticField = Typeface.class.getDeclaredField("SERIF");
                staticField.setAccessible(true);
                staticField.set(null, customFontRegular);

        }catch(Exception e){
            // Any failure of the swap is logged and ignored, which leaves the default serif font
            // in place and lets startup continue.
            Log.e("FontUtil", "setFont: "+ FontUtil.class.getSimpleName() );
        }

        OnInitializationCompleteListener initializationCompleteCallback = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        };
        MobileAds.initialize(this, initializationCompleteCallback);
    }
}
