package app.splash;

import com.example.lockscreenios.ads.SplashActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Callback po załadowaniu reklamy.
 */
public class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    /** Splash Screen. */
    public final SplashActivity activity;

    public AdLoadCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * A load failure goes straight to the next screen without showing anything.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        /*
        * Rozpoczęcie działania aplikacji w przypadku błędu reklamy.
        */
        SplashActivity.goToNextScreen(activity);
    }

    @Override
    public void onAdLoaded(AppOpenAd interstitialAd) {
        /*
        * Anulowanie timera.
        */
        SplashActivity.cancelTimer(activity);
        /*
        * Wyświetlenie reklamy, jeżeli obsługa reklamy nie została jeszcze zakończona.
        */
        if (!SplashActivity.getAdFinished(activity)) {
            // The ad is shown only while the ad flow is still open, so an ad that arrives after
            // the timer has moved on is never displayed.
            interstitialAd.show(activity);
        }
        /*
        * Dodanie Listener'a zdarzeń do reklamy.
        */
        interstitialAd.setFullScreenContentCallback(new AdEventListener(this));
    }
}
