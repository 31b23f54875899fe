package app.splash;

import com.example.lockscreenios.ads.SplashActivity;

/**
 * Callback po załadowaniu reklamy.
 */
public class AdLoadCallback extends c.e.b.b.a.u.a_2.a_3 {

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
    public void a(c.e.b.b.a.l loadAdError) {
        /*
        * Rozpoczęcie działania aplikacji w przypadku błędu reklamy.
        */
        SplashActivity.goToNextScreen(activity);
    }

    @Override
    public void a(Object interstitialAd) {
        // The loaded object is cast unchecked; any other type throws ClassCastException here.
        c.e.b.b.a.u.a_2 myInterstitialAd = ((c.e.b.b.a.u.a_2) interstitialAd);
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
            myInterstitialAd.a(activity);
        }
        /*
        * Dodanie Listener'a zdarzeń do reklamy.
        */
        myInterstitialAd.a(new AdEventListener(this));
    }
}
