package app.splash;

import com.example.lockscreenios.ads.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Obsługa zdarzeń wyświetlanej reklamy.
 */
public class AdEventListener extends FullScreenContentCallback {

    /** Callback Reklamy. */
    public final AdLoadCallback owner;

    public AdEventListener(AdLoadCallback owner) {
        super();
        this.owner = owner;
    }

    /**
     * This callback and the error callback below both lead to the same next screen, so the flow
     * continues whether or not the ad succeeded.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        /*
        * Przejście do następnego ekranu aplikacji.
        */
        SplashActivity.goToNextScreen(owner.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        /*
        * Przejście do następnego ekranu aplikacji w przypadku błędu reklamy.
        */
        SplashActivity.goToNextScreen(owner.activity);
    }

    /**
     * Left empty; this event changes nothing.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }
}
