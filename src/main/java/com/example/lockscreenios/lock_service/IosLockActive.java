/*
 * Runs as a sticky foreground service that keeps a ScreenOffReceiver registered for screen-on and
 * screen-off broadcasts while it lives. onCreate registers the receiver and moves the service to
 * the foreground. onDestroy unregisters the same instance, so the field has to hold it between the
 * two calls.
 */
package com.example.lockscreenios.lock_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.receiver.ScreenOffReceiver;

public class IosLockActive extends Service {
    public BroadcastReceiver screenReceiver;

    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onCreate() {
        super.onCreate();
        // One filter carries both actions, so a single receiver instance gets both screen-on and
        // screen-off.
        IntentFilter filterOn = new IntentFilter("android.intent.action.SCREEN_ON");
        filterOn.setPriority(999);
        filterOn.addAction("android.intent.action.SCREEN_OFF");
        screenReceiver = new ScreenOffReceiver();
        registerReceiver(screenReceiver, filterOn);
        // From API 26 a foreground notification needs a channel. Any failure while building it is
        // printed, and the service keeps running without foreground status.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("com.android.lockscreen", "My Background Service", NotificationManager.IMPORTANCE_NONE);
                notificationManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.android.lockscreen");
                builder.setCategory("service");
                startForeground(2, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startForeground(1, new Notification());
        }
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
