/*
 * Starts IosLockService for every broadcast it receives, passing init_ly as true only when the
 * action is screen off. On API 23 and up the service starts only if the app may draw overlays;
 * otherwise a message is logged instead. The static received flag is set after every call, whether
 * or not the service was started.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.example.lockscreenios.lock_service.IosLockService;

/**
 * Uruchomienie blokady systemu Android po otrzymaniu Broadcastu.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    /** Czy Broadcast otrzymany. */
    public static boolean received = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean screenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        /** Intent uruchomienia blokady. */
        Intent i = new Intent(context, IosLockService.class);
        /** Ustalenie Extra, czy ekran został wyłączony. */
        i.putExtra("init_ly", screenOff);
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Log.i("IosLockActiveReceiver", "need permission to show lock screen");
            } else {
                context.startService(i);
            }
        } else {
            context.startService(i);
        }
        received = true;
    }
}
