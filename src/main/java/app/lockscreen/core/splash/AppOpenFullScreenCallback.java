/*
 * Bridges one AppOpenManager's app-open ad to the static isShowingAd flag that every reader of
 * AppOpenManager shares. A successful show raises the flag. Dismissal and a failed show run the
 * same three steps, so either way the held ad is released, the flag drops and a fresh load is
 * requested.
 */
package app.lockscreen.core.splash;

import com.example.lockscreenios.ads.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of AppOpenManager's app-open ad. Once the ad is gone (dismissed or failed to
 * show) it is dropped, isShowingAd is cleared and the next ad is loaded.
 */
public class AppOpenFullScreenCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenFullScreenCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The used ad is dropped before the reload, so it is not kept for a later show.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
