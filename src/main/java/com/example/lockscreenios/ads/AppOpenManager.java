/*
 * Shows an app-open ad whenever the process returns to the foreground, except while the splash
 * screen is the current activity. Activity lifecycle callbacks track which activity is current,
 * and a process-lifecycle observer fires onStart. onStart shows an ad if one is loaded, or
 * otherwise starts a load that a later foreground return can use. Two static flags, isLoadingAd
 * and isShowingAd, are shared with the load callback and with the full-screen callback. loadAd
 * does nothing until the ad configuration and its app-open unit id are present.
 */
package com.example.lockscreenios.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.splash.AdConfig;
import app.splash.AdManager;
import app.lockscreen.core.splash.AppOpenFullScreenCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set to true just before show(); onStart skips every start while this is true, so something
     * outside onStart has to reset it.
     */
    public static boolean isShowingAd;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    public MyApplication application;
    public static boolean isLoadingAd;

    /**
     * Registers both observers before the first load, so the current activity is tracked from the
     * first activity that starts.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        loadAd();
    }

    /**
     * Returns its argument, so it can set the flag and be used as a value at the same time.
     */
    public static boolean setLoadingAd(boolean loading) {
        AppOpenManager.isLoadingAd = loading;
        return loading;
    }

    /**
     * Request an ad.
     */
    public final void loadAd() {

        // Do not load ad without an ad unit id, if there is an unused ad or one is already loading.
        AdConfig config = AdManager.config;
        if (config == null) return;
        if (config.googleAppOpenId.trim().length() <= 0) return;

        // At most one request runs at a time, and no new request is made while a loaded ad is
        // still unused.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        // Set before the request is sent and cleared in both the success and failure callbacks, so
        // a failed load lets the next onStart try again.
        isLoadingAd = true;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                Log.e("AppOpenManager", "onAdLoaded: ");
                AppOpenManager.this.appOpenAd = appOpenAd;
                AppOpenManager.setLoadingAd(false);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("AppOpenManager", "onAdFailedToLoad: ");
                AppOpenManager.isLoadingAd = false;
            }
        };
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();
        AppOpenAd.load(
                application, AdManager.config.googleAppOpenId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    /**
     * Check if a loaded ad is available.
     */
    public final boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Does nothing when no activity is current, for example after the last one was destroyed.
        if (this.currentActivity != null) {
            String name = this.currentActivity.getComponentName().getClassName();
            if (!name.equals(SplashActivity.class.getName())) {
                if (!isShowingAd) {
                    if (!isAdAvailable()) {
                        // Without a ready ad, this start shows nothing; the load only makes an ad
                        // available for a later start.
                        loadAd();
                    } else {
                        AppOpenFullScreenCallback appOpenFullScreenContentCallback = new AppOpenFullScreenCallback(this);
                        appOpenAd.setFullScreenContentCallback(appOpenFullScreenContentCallback);
                        isShowingAd = true;
                        appOpenAd.show(currentActivity);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whenever any activity is destroyed, whichever one it was, until the
        // next start or resume sets it again.
        currentActivity = null;
    }

}
