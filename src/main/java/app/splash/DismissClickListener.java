/*
 * On click, closes the given dialog and then finishes the splash activity.
 */
package app.splash;

import android.app.Dialog;
import android.view.View;

import com.example.lockscreenios.ads.SplashActivity;

/**
 * Zamknięcie okna dialogowego i Splash Screenu.
 */
public class DismissClickListener implements View.OnClickListener {

    /** Dialog do zamknięcia. */
    public final Dialog dialog;
    /** Splash Screen. */
    public final SplashActivity activity;

    /**
     * Both references are fixed at construction, so every click acts on the same dialog and
     * activity.
     */
    public DismissClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.finish();
    }
}
