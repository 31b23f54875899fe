/*
 * Shows a full-screen ad between screens at a fixed rate, using static state shared by all
 * callers. Without config nothing loads and no navigation is held back. loadScreenAd fills
 * fullScreenAd asynchronously. startActivityWithAd uses that ad up on every fullShowValue-th
 * navigation, and the next ad waits for a later loadScreenAd call. startIntent is the single place
 * that starts the target, either at once or from the ad's close callbacks.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Full-screen ad between screens. Every navigation through startActivityWithAd counts one in
 * "FullShowAdsPosition" of the "myPref" file; each config.fullShowValue-th one shows the ad loaded
 * by loadScreenAd before the next screen starts.
 */
public class AdManager {

    /**
     * Set by GetStartActivity; null until then.
     */
    public static AdConfig config;
    /**
     * The loaded full-screen ad, or null while none is ready.
     */
    public static AppOpenAd fullScreenAd;
    /**
     * True from the start of a load until its callback runs; it keeps two loads from overlapping.
     */
    public static boolean isLoadingAd;

    /**
     * Loads the full-screen ad (unit googleFullscreenId) so the next navigation can show it. Does
     * nothing with no config, a blank unit id, an ad already loaded or a load in flight.
     */
    public static void loadScreenAd(Activity activity) {
        if (config == null) return;
        if (config.googleFullscreenId.trim().length() <= 0) return;
        if (isLoadingAd || fullScreenAd != null) {
            return;
        }
        // The flag is set before the asynchronous load so a second call made during it returns
        // early. Both callbacks clear it, so after a failed load the next call tries again.
        isLoadingAd = true;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.e("AdManager", "onAdLoaded: ");
                fullScreenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("AdManager", "onAdFailedToLoad: ");
                isLoadingAd = false;
            }
        };
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AppOpenAd.load(activity, config.googleFullscreenId, requestBuilder.build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Counts this navigation. When the count reaches config.fullShowValue it goes back to 0 and a
     * loaded ad is shown; the intent then starts once the ad is dismissed or fails to show. In every
     * other case (no config, no ad loaded) the intent starts at once.
     */
    public static void startActivityWithAd(final Activity activity, final Intent intent) {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        int position = prefs.getInt("FullShowAdsPosition", 0) + 1;
        // Worked count with fullShowValue 3: a stored 0 gives 1, then 2, then 3, which resets to 0
        // and shows the ad. A fullShowValue of 1 or less resets on every navigation. Without
        // config the count keeps rising and the ad branch is skipped.
        if (config != null && position >= config.fullShowValue) {
            position = 0;
        }
        // The counter is saved before any ad shows, so it advances even with no ad loaded;
        // reaching 0 with no ad simply loses that turn.
        prefs.edit().putInt("FullShowAdsPosition", position).apply();
        if (position == 0 && fullScreenAd != null) {
            AppOpenAd ad = fullScreenAd;
            // The ad is used once; the next screen loads a new one.
            fullScreenAd = null;
            // The callback is attached before show so the held navigation runs after a dismissal
            // and after a failed show alike.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    startIntent(activity, intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    startIntent(activity, intent);
                }
            });
            ad.show(activity);
            return;
        }
        startIntent(activity, intent);
    }

    /**
     * "no_action" true starts nothing; "start_for_result" true starts for result with request
     * code 111 (MainActivity's password setup); "finish_activity" true finishes the calling
     * activity after the start.
     */
    public static void startIntent(Activity activity, Intent intent) {
        if (intent.getBooleanExtra("no_action", false)) {
            return;
        }
        if (intent.getBooleanExtra("start_for_result", false)) {
            activity.startActivityForResult(intent, 111);
        } else {
            activity.startActivity(intent);
        }
        // Finishing comes after the start, so the caller closes only once the next screen has been
        // requested; no_action returns earlier and so overrides finish_activity.
        if (intent.getBooleanExtra("finish_activity", false)) {
            activity.finish();
        }
    }
}
