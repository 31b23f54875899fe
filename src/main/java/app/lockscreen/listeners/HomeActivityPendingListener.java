/*
 * PendingIntent completion callback for the home activity; it keeps no reference to the activity
 * and takes no action when a send completes.
 */
package app.lockscreen.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.example.lockscreenios.activity.HomeActivity;

public class HomeActivityPendingListener implements PendingIntent.OnFinished {
    public HomeActivityPendingListener(HomeActivity activity) {
    }

    @Override
    public void onSendFinished(PendingIntent pendingIntent, Intent intent, int i, String s, Bundle bundle) {

    }
}
