/*
 * Any broadcast delivered to this receiver makes the lock screen run updateMusic; the intent's
 * action and extras are never read.
 */
package app.lockscreen.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockStateReceiver extends BroadcastReceiver {
    public final LockScreen controller;

    public LockStateReceiver(final LockScreen controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.updateMusic();
    }
}
