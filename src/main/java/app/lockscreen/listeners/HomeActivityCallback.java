/*
 * Implements HomeKeyWatcher.HomeListener and keeps the home activity it was constructed with.
 */
package app.lockscreen.listeners;

import app.lockscreen.ui2.HomeKeyWatcher;
import com.example.lockscreenios.activity.HomeActivity;

public class HomeActivityCallback implements HomeKeyWatcher.HomeListener {
    public final HomeActivity activity;

    public HomeActivityCallback(HomeActivity activity) {
        this.activity = activity;
    }
}
