/*
 * Starts the lock screen services after a broadcast when the screen-lock preference is on. It
 * starts the overlay service at most once per process, using the shared ScreenOffReceiver.received
 * flag.
 */
package com.example.lockscreenios.lock_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.example.lockscreenios.helper.ServiceHelper;

import app.receiver.ScreenOffReceiver;

import com.example.lockscreenios.lock_service.IosLockService;

public class RebootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    SharedPreferences prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    // The lock counts as enabled until the preference is first written.
    if (prefs.getBoolean("sb_enable_screen_lock", true)) {
      ServiceHelper.ServiceStarter.start(context);
      if (!ScreenOffReceiver.received) {
        Intent serviceIntent = new Intent(context, IosLockService.class);
        serviceIntent.putExtra("init_ly", true);
        // Below API 23 there is no overlay permission to check. From 23 on, the service starts
        // only once overlay permission is granted.
        if (Build.VERSION.SDK_INT < 23) {
          context.startService(serviceIntent);
        } else if (Settings.canDrawOverlays(context)) {
          context.startService(serviceIntent);
        } else {
          Log.i("RebootReceiver", " need permission to show lock screen");
        }
        // The flag is set even when permission is missing, so later broadcasts in this process
        // skip the start attempt.
        ScreenOffReceiver.received = true;
      }
    }
  }
}
