/*
 * Click listener on the main screen that starts MoreAppsActivity with an explicit intent, leaving
 * the main activity in the back stack.
 */
package app.lockscreen.listeners;

import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.activity.MainActivity;
import com.example.lockscreenios.ads.MoreAppsActivity;

public class MoreAppsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MoreAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MoreAppsActivity.class);
        activity.startActivity(intent);
    }
}
