/*
 * Reads the app-open unit id from the "myPref" file when it runs, so the value stored at the end
 * of the delay is used, and passes it with the activity to SplashActivity's static loadSplashAd.
 */
package app.lockscreen.core.splash;

import android.content.Context;

import com.example.lockscreenios.ads.SplashActivity;

/**
 * Runs after the splash delay: hands the app-open unit id stored in "myPref" to
 * SplashActivity.loadSplashAd, which shows the splash ad or goes straight on.
 */
public class SplashDelayRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String appOpenId = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("google_app_open_id", "");
        SplashActivity.loadSplashAd(activity, appOpenId);
    }
}
