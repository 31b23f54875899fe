package app.lockscreen.core.splash;

import com.example.lockscreenios.ads.AppOpenManager;

/**
 * Full-screen events of AppOpenManager's app-open ad. Once the ad is gone (dismissed or failed to
 * show) it is dropped, isShowingAd is cleared and the next ad is loaded.
 */
public class AppOpenFullScreenCallback extends c.e.b.b.a.k {

    public final AppOpenManager manager;

    public AppOpenFullScreenCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void a(c.e.b.b.a.a_2 adError) {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;
    }
}
