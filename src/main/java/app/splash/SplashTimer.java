package app.splash;

import android.os.CountDownTimer;

import com.example.lockscreenios.ads.SplashActivity;

/**
 * Zamknięcie Splash Screena po upływie timera.
 */
public class SplashTimer extends CountDownTimer {

    /** Splash Screen. */
    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Intermediate ticks are ignored; only expiry matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // The activity's other timer is cancelled first. Because isAdFinished is set before
        // goToGetStart, this path starts the app at most once.
        activity.timeoutTimer.cancel();
        /*
        * Sprawdzenie, czy obsługa reklamy została już zakończona.
        */
        if (!activity.isAdFinished) {
            /** Reklama zakończona. */
            activity.isAdFinished = true;
            /** Rozpoczęcie działania aplikacji. */
            activity.goToGetStart();
        }
    }
}
