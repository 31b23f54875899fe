/*
 * Click handler bound to one ExitActivity; finishAffinity finishes it along with the activities
 * beneath it in the task that share its affinity.
 */
package app.lockscreen.core.splash;

import android.view.View;

import com.example.lockscreenios.ads.ExitActivity;

/**
 * "Yes" on the exit screen: closes the app, every activity of the task.
 */
public class ExitYesClickListener implements View.OnClickListener {

    public final ExitActivity activity;

    public ExitYesClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
