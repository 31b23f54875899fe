/*
 * Static helpers for app-wide tasks reached from several screens. Each takes the caller's Context
 * or Activity and keeps no state apart from calculatorIntent. The preference writers and
 * getWallpaper use app-private storage that other code reads under the same "myPref" keys and file
 * names.
 */
package com.example.lockscreenios.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.example.lockscreenios.ads.MoreAppsActivity;
import com.example.lockscreenios.lock_service.IosLockActive;

import java.io.FileInputStream;
import java.io.IOException;

public class ServiceHelper {

    /**
     * Small app-wide helpers: the lock service start, the "myPref" file, the store page and the
     * stored wallpaper.
     */
    public static class ServiceStarter {

        /**
         * The calculator launch intent found by HomeActivity, kept for its next lookup.
         */
        public static Intent calculatorIntent;

        /**
         * Starts IosLockActive; from API 26 as a foreground service.
         */
        public static void start(Context context) {
            Intent intent = new Intent(context, IosLockActive.class);
            // From API 26 background apps may not start plain services, so startForegroundService
            // is used there, and the started service must then call startForeground soon.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        /**
         * Writes to "myPref" with apply: readers see the value at once, it reaches disk in the
         * background, and no result is reported.
         */
        public static void putString(Context context, String key, String value) {
            context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }

        public static void putInt(Context context, String key, int value) {
            context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }

        /**
         * Shares this app's store link as plain text through the system chooser.
         */
        public static void shareApp(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The link is built from the running package name, so it always matches the installed
            // app id.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, "Share App"));
        }

        /**
         * Opens this app's store page in the market app, or the web page when no market app is
         * installed. Used for "Rate Us" and for the update dialog.
         */
        public static void openUpdatePage(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // A context that is no activity can only start one in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // The market: URI is tried first; ActivityNotFoundException means no app handles
                // it, and the same page then opens as a web link.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                // The fallback needs the same new-task flag when the context is not an activity.
                if (!(context instanceof Activity)) {
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(webIntent);
            }
        }

        public static void openMoreApps(Activity activity) {
            // A plain start that skips the navigation counting done by
            // AdManager.startActivityWithAd.
            activity.startActivity(new Intent(activity, MoreAppsActivity.class));
        }

        /**
         * The image stored in the app-private file of that name (ChooseWallpaperActivity writes
         * "wallpaper"). Returns null when the file cannot be read, which leaves no background.
         */
        public static Drawable getWallpaper(Context context, String fileName) {
            try {
                // openFileInput reads from this app's private files directory; a missing file
                // raises FileNotFoundException, which is an IOException, so the method returns
                // null.
                FileInputStream inputStream = context.openFileInput(fileName);
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
                inputStream.close();
                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
