/*
 * Short-lived bridge between the lock screen and other apps. onCreate starts IosLockService with
 * "need_unlock", registers the HomeKeyWatcher receiver, and runs the action picked by the
 * "ACTIVITY_CALL" extra: emergency dialer, camera, calculator, alarm, wireless or airplane
 * settings, a passed PendingIntent, or MainActivity. When the user comes back through onRestart,
 * or through onResume after a pause, startLockAndFinish unregisters the receiver, starts the
 * service with "need_layout" and finishes. pendingImagePath carries a camera photo's path from
 * onCreate to onResume, where it is sent to the media scanner.
 */
package com.example.lockscreenios.activity;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.lockscreenios.helper.ServiceHelper;
import app.lockscreen.listeners.HomeActivityCallback;
import app.lockscreen.listeners.HomeActivityPendingListener;
import com.example.lockscreenios.lock_service.IosLockService;
import app.lockscreen.ui2.HomeKeyWatcher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeActivity extends BaseActivity {
    /**
     * Owns the receiver registered in onCreate. Its receiver field is nulled once unregistered,
     * and both startLockAndFinish and onDestroy test it for null, so it is unregistered at most
     * once.
     */
    public HomeKeyWatcher lockController;
    /**
     * Absolute path of the file handed to the camera in case 2, or null when no photo is expected.
     */
    public String pendingImagePath;
    /**
     * Set in onPause so that onResume can tell a return from another app apart from the first
     * resume after onCreate.
     */
    public boolean isPaused = false;

    /**
     * Static wrapper around startLockAndFinish.
     */
    public static void launchLockService(HomeActivity homeActivity) {
        homeActivity.startLockAndFinish();
    }

    /**
     * Can run more than once in a row, e.g. onRestart and then onResume; by the second call the
     * receiver is already null, so it is not unregistered again.
     */
    public final void startLockAndFinish() {
        HomeKeyWatcher controller = this.lockController;
        HomeKeyWatcher.DialogReceiver dialogReceiver = controller.receiver;
        if (dialogReceiver != null) {
            controller.context.unregisterReceiver(dialogReceiver);
            controller.receiver = null;
        }
        Intent intent = new Intent(this, IosLockService.class);
        intent.putExtra("need_layout", true);
        // On API 23+ without overlay permission the service is not started, but the activity still
        // finishes.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            startService(intent);
        } else {
            Log.i("HomeActivity", "need permission to show lock screen");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(this, IosLockService.class);
        intent.putExtra("need_unlock", true);
        // Same overlay condition as startLockAndFinish, here asking the service to unlock before
        // the chosen action runs.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            startService(intent);
        } else {
            Log.i("HomeActivity", "need permission to show lock screen");
        }
        this.lockController = new HomeKeyWatcher(this);
        HomeKeyWatcher homeKeyWatcher = this.lockController;
        homeKeyWatcher.listener = new HomeActivityCallback(this);
        // DialogReceiver is an inner instance bound to this watcher, and it is registered with the
        // watcher's own context and filter.
        homeKeyWatcher.receiver = homeKeyWatcher.new DialogReceiver();
        HomeKeyWatcher watcher = this.lockController;
        HomeKeyWatcher.DialogReceiver dialogReceiver = watcher.receiver;
        if (dialogReceiver != null) {
            watcher.context.registerReceiver(dialogReceiver, watcher.filter);
        }
        // Cleared so that onResume scans a photo only when case 2 sets a fresh path.
        this.pendingImagePath = null;
        // A missing extra reads as 0, which falls to default and returns straight to the lock
        // screen.
        switch (getIntent().getIntExtra("ACTIVITY_CALL", 0)) {
            case 1:
                Intent dialerIntent = new Intent("android.intent.action.MAIN");
                // Addresses the phone app's emergency dialer by component name; if that can't
                // start, the lock screen is restored at once.
                dialerIntent.setComponent(ComponentName.unflattenFromString("com.android.phone/.EmergencyDialer"));
                dialerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(dialerIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    startLockAndFinish();
                    return;
                }
            case 2:
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    // Names the photo "JPEG_" plus the capture time as yyyyMMdd_HHmmss plus
                    // ".jpg", inside the public Pictures directory.
                    String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JPEG_" + format + ".jpg");
                    if (Build.VERSION.SDK_INT >= 24) {
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                    } else {
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        cameraIntent.putExtra("output", Uri.fromFile(file));
                    }
                    // Stored before launching the camera so that onResume can scan the file once
                    // the user returns.
                    this.pendingImagePath = file.getAbsolutePath();
                    try {
                        startActivity(cameraIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "Please allow storage permission", Toast.LENGTH_SHORT).show();
                        startLockAndFinish();
                        return;
                    }
                    try {
                        // Registers the path in MediaStore through the "_data" column with the
                        // current time and JPEG type. A failure only shows a toast; the activity
                        // stays open for onResume.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                        contentValues.put("mime_type", "image/jpeg");
                        contentValues.put("_data", this.pendingImagePath);
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this, "Please allow Storage Permission", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    startLockAndFinish();
                    return;
                }
            case 3:
                PackageManager packageManager = getPackageManager();
                // The calculator intent lives in a static field of ServiceHelper.ServiceStarter,
                // so it is kept across launches of this activity.
                Intent cachedIntent = ServiceHelper.ServiceStarter.calculatorIntent;
                Intent calculatorIntent;
                // The labeled block exits early with the cached intent while it still resolves to
                // an exported activity; otherwise it falls through to a fresh search.
                findCalculator:
                {
                    if (cachedIntent != null) {
                        try {
                            ActivityInfo resolveActivityInfo = cachedIntent.resolveActivityInfo(packageManager, cachedIntent.getFlags());
                            if (resolveActivityInfo != null && resolveActivityInfo.exported) {
                                calculatorIntent = ServiceHelper.ServiceStarter.calculatorIntent;
                                break findCalculator;
                            }
                        } catch (Exception e) {
                            // the cached intent can't be resolved, search the installed packages again
                        }
                    }
                    ServiceHelper.ServiceStarter.calculatorIntent = null;
                    // Takes the first installed package whose lowercased name contains "calcul",
                    // e.g. one ending in ".calculator", and stops there. Its launch intent is null
                    // when it has no launcher activity, and that counts as not found.
                    for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                        if (packageInfo.packageName.toString().toLowerCase().contains("calcul")) {
                            ServiceHelper.ServiceStarter.calculatorIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
                            break;
                        }
                    }
                    calculatorIntent = ServiceHelper.ServiceStarter.calculatorIntent;
                }
                // With no calculator, the store's search is opened. If nothing handles market:
                // URIs, the web store search opens instead, and any other failure returns to the
                // lock screen.
                if (calculatorIntent == null) {
                    try {
                        Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=Calculator"));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=Calculator")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } catch (Exception e) {
                        startLockAndFinish();
                        return;
                    }
                }
                if (calculatorIntent != null) {
                    try {
                        calculatorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(calculatorIntent);
                        return;
                    } catch (Exception e) {
                        startLockAndFinish();
                        return;
                    }
                } else {
                    // After a store search the activity stays open until onRestart or onResume
                    // brings the lock screen back.
                    return;
                }
            case 4:
                // Cases 4 to 6 open the alarm, wireless and airplane-mode screens in a new task.
                Intent alarmIntent = new Intent("android.intent.action.SET_ALARM");
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(alarmIntent);
                return;
            case 5:
                Intent wirelessIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                wirelessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(wirelessIntent);
                return;
            case 6:
                Intent airplaneIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                airplaneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(airplaneIntent);
                return;
            case 7:
                // Sends the PendingIntent from the "pendingIntent" extra with code 1 and
                // HomeActivityPendingListener as the completion callback. A canceled intent
                // returns to the lock screen.
                try {
                    ((PendingIntent) getIntent().getParcelableExtra("pendingIntent")).send(1, new HomeActivityPendingListener(this), null);
                    return;
                } catch (PendingIntent.CanceledException e) {
                    System.out.println("Sending contentIntent failed: ");
                    startLockAndFinish();
                    return;
                }
            case 8:
                // Case 8 opens MainActivity in a new task, clearing any activities above it.
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                return;
            default:
                startLockAndFinish();
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeKeyWatcher homeKeyWatcher = this.lockController;
        // Unregisters only if startLockAndFinish has not already nulled the receiver.
        HomeKeyWatcher.DialogReceiver dialogReceiver = homeKeyWatcher.receiver;
        if (dialogReceiver != null) {
            homeKeyWatcher.context.unregisterReceiver(dialogReceiver);
            homeKeyWatcher.receiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A return to this stopped activity restores the lock screen. onResume then calls
        // startLockAndFinish again, when the receiver is already null.
        startLockAndFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate because isPaused is still false. Any later
        // resume scans the pending photo, if there is one, and returns to the lock screen.
        if (this.isPaused) {
            String imagePath = this.pendingImagePath;
            if (imagePath != null) {
                // Scanning makes the new camera file visible to gallery apps; the callback only
                // logs the scanned path.
                MediaScannerConnection.scanFile(this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        Log.e("HomeActivity", "onScanCompleted: " + scannedPath);
                    }
                });
            }
            startLockAndFinish();
        }
    }
}
