/*
 * Click handler bound to one ExitActivity; finish ends that activity alone, so the screen that
 * started it comes back into view.
 */
package app.lockscreen.core.splash;

import android.view.View;

import com.example.lockscreenios.ads.ExitActivity;

/**
 * "No" on the exit screen: closes only the exit screen, back to the settings.
 */
public class ExitNoClickListener implements View.OnClickListener {

    public final ExitActivity activity;

    public ExitNoClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
