/*
 * Keeps the lock screen's notification list in step with the system's active notifications. Every
 * listener event rebuilds the whole list in updateNotifications, swaps the static notifications
 * field and then broadcasts NOTIFICATION_UPDATE, so readers should take the list after the
 * broadcast. onStartCommand handles commands from other components: a list of keys to dismiss, or
 * one key to open through HomeActivity with its content intent.
 */
package com.example.lockscreenios.lock_service;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.model.NotificationItem;

import com.example.lockscreenios.activity.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Notification listener that publishes the active notifications as the lock screen's list, grouped
 * by app under a header, newest first, through a static field and a NOTIFICATION_UPDATE broadcast.
 * Started with an intent, it cancels the listed keys or opens one notification through
 * HomeActivity, when that notification has a content intent.
 */
public class IosNotificationService extends NotificationListenerService {
  public static final String NOTIFICATION_UPDATE = "com.lockscreenios.NOTIFICATION_UPDATE";
  /**
   * Read by the lock screen on each broadcast.
   */
  public static ArrayList<NotificationItem> notifications = new ArrayList<>();

  @Override
  public void onListenerConnected() {
    // The list is built once on connection, because no posted or removed event covers
    // notifications that were already present.
    updateNotifications();
  }

  @Override
  public void onNotificationPosted(StatusBarNotification sbn) {
    updateNotifications();
  }

  @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {
    updateNotifications();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      // A null intent comes from a system restart of the sticky service and carries no command.
      return START_STICKY;
    }
    ArrayList<String> keys = intent.getStringArrayListExtra("com.android.lockscreen.deletenotification");
    if (keys != null && !keys.isEmpty()) {
      for (String key : keys) {
        cancelNotification(key);
      }
      // The list is rebuilt once after all the cancels rather than once per key; the removal
      // callbacks rebuild it again.
      updateNotifications();
    }
    String openKey = intent.getStringExtra("com.android.lockscreen.opennotification");
    if (openKey != null) {
      StatusBarNotification[] active = getActiveNotifications();
      // Every active notification is compared with the key, and only a match that has a content
      // intent starts HomeActivity.
      for (int i = 0; active != null && i < active.length; i++) {
        if (openKey.equals(active[i].getKey()) && active[i].getNotification().contentIntent != null) {
          Intent homeIntent = new Intent(this, HomeActivity.class);
          homeIntent.putExtra("ACTIVITY_CALL", 7);
          homeIntent.putExtra("pendingIntent", active[i].getNotification().contentIntent);
          // NEW_TASK is required to start an activity from a service context; CLEAR_TOP reuses an
          // existing HomeActivity by clearing the activities above it.
          homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(homeIntent);
        }
      }
    }
    return START_STICKY;
  }

  /**
   * Rebuilds the list from the active notifications: apps in the order of their newest
   * notification, each header followed by that app's notifications.
   */
  public void updateNotifications() {
    StatusBarNotification[] active = getActiveNotifications();
    if (active == null) {
      active = new StatusBarNotification[0];
    }
    // Sorting newest first means the outer loop meets apps in the order of their newest
    // notification, and the inner loop lists each app's rows newest first. Example: A at 10:05, B
    // at 10:03, A at 10:01 gives header A, A 10:05, A 10:01, header B, B 10:03.
    Arrays.sort(active, new Comparator<StatusBarNotification>() {
      @Override
      public int compare(StatusBarNotification a, StatusBarNotification b) {
        return Long.compare(b.getPostTime(), a.getPostTime());
      }
    });
    PackageManager packageManager = getPackageManager();
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    ArrayList<NotificationItem> items = new ArrayList<>();
    ArrayList<String> packages = new ArrayList<>();
    for (StatusBarNotification first : active) {
      String packageName = first.getPackageName();
      // The packages list lets each app produce one header, however many notifications it has.
      if (packages.contains(packageName)) {
        continue;
      }
      packages.add(packageName);
      NotificationItem header = new NotificationItem();
      header.isCategory = true;
      header.label = packageName;
      // If the lookup fails, the header keeps the package name as its label and has no icon.
      try {
        ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
        header.label = packageManager.getApplicationLabel(info).toString();
        header.icon = packageManager.getApplicationIcon(info);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      items.add(header);
      for (StatusBarNotification sbn : active) {
        if (!sbn.getPackageName().equals(packageName)) {
          continue;
        }
        Bundle extras = sbn.getNotification().extras;
        NotificationItem item = new NotificationItem();
        item.icon = header.icon;
        item.packageName = header.label;
        item.time = timeFormat.format(new Date(sbn.getPostTime()));
        // A missing title or text becomes an empty string, so rows never hold null in these
        // fields.
        item.title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
        item.content = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        item.key = sbn.getKey();
        items.add(item);
      }
    }
    // A new list replaces the old one instead of changing it, so a reader still holding the
    // previous list does not see it change mid-read.
    notifications = items;
    sendBroadcast(new Intent(NOTIFICATION_UPDATE));
  }
}
