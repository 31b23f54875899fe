/*
 * Listens for the system broadcast that closes system dialogs. When its reason extra is the home
 * key, recent apps or assist, it relaunches the lock service through the listener's activity. The
 * constructor only builds the intent filter, and DialogReceiver receives nothing until it is
 * registered with that filter.
 */
package app.lockscreen.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.lockscreen.listeners.HomeActivityCallback;
import com.example.lockscreenios.activity.HomeActivity;

public class HomeKeyWatcher {
    public Context context;
    public IntentFilter filter;
    public DialogReceiver receiver = null;
    public HomeListener listener;

    public HomeKeyWatcher(Context context)
    {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public class DialogReceiver extends  BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra("reason");
                if (reason != null)
                {
                    // Nothing happens while listener is unset. Each case casts it to
                    // HomeActivityCallback to reach its activity, so it must be of that type.
                    if (listener != null)
                    {
                        // Any other reason string matches no case and has no effect.
                        switch (reason)
                        {
                            case "homekey":
                                HomeActivity.launchLockService(((HomeActivityCallback) listener).activity);
                                break;
                            case "recentapps":
                                HomeActivity.launchLockService(((HomeActivityCallback) listener).activity);
                                break;
                            case "assist":
                                HomeActivity.launchLockService(((HomeActivityCallback) listener).activity);
                                break;
                        }
                    }
                }
            }
        }
    }

    public interface HomeListener {}
}
