/*
 * Lists missing permissions as rows and forwards to MainActivity once all of them are in place.
 * Each onResume refreshes row visibility from the current grant state, then walks a chain. The
 * chain checks the phone state and storage runtime permissions first, then write settings,
 * notification listener access, do-not-disturb access, camera and overlay. When every step passes,
 * this activity finishes and starts MainActivity. Otherwise the user fixes a row through onClick,
 * which opens the matching settings screen or runtime dialog, and coming back here runs the chain
 * again.
 */
package com.example.lockscreenios.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.splash.AdManager;

import com.example.lockscreenios.lock_service.IosMusicService;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout drawOverlayLayout;
    public LinearLayout cameraLayout;
    public LinearLayout writeSettingsLayout;
    public LinearLayout notificationLayout;
    public LinearLayout dndLayout;
    public TextView allowText1;
    public TextView allowText2;
    public TextView allowText3;
    public TextView allowText4;
    public TextView allowText5;
    /**
     * One animation shared by all five "allow" labels. It is started in onCreate and cancelled in
     * onDestroy.
     */
    public Animation bounceAnimation;
    /**
     * Static flag that is true from onCreate until onDestroy.
     */
    public static boolean isActive = false;
    /**
     * Set the first time the app-details screen opens and never reset in this class. The rationale
     * path therefore opens that screen at most once per instance, shared between the phone and
     * storage checks.
     */
    public boolean appDetailsOpened = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PermissionActivity.isActive = true;
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_permission);
            AdManager.loadScreenAd(PermissionActivity.this);
            drawOverlayLayout = findViewById(R.id.ly_draw_over_other_app);
            cameraLayout = findViewById(R.id.ly_camera_access);
            writeSettingsLayout = findViewById(R.id.ly_modify_system_settings);
            notificationLayout = findViewById(R.id.ly_notification_access);
            dndLayout = findViewById(R.id.ly_do_not_disturb);
            allowText1 = findViewById(R.id.tv_allow1);
            allowText2 = findViewById(R.id.tv_allow2);
            allowText3 = findViewById(R.id.tv_allow3);
            allowText4 = findViewById(R.id.tv_allow4);
            allowText5 = findViewById(R.id.tv_allow5);
            // setAnimation attaches the same instance to each label, and the single start() call
            // runs it for all of them.
            bounceAnimation = AnimationUtils.loadAnimation(PermissionActivity.this, R.anim.ly_up_down);
            allowText1.setAnimation(bounceAnimation);
            allowText2.setAnimation(bounceAnimation);
            allowText3.setAnimation(bounceAnimation);
            allowText4.setAnimation(bounceAnimation);
            allowText5.setAnimation(bounceAnimation);
            bounceAnimation.start();

    }

    @Override
    public void onDestroy() {
        bounceAnimation.cancel();
        PermissionActivity.isActive = false;
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Row visibility is recomputed on every resume, because each fix happens in another screen
        // and the user comes back here afterwards.
        if (!needsOverlayPermission()) {
            drawOverlayLayout.setVisibility(View.GONE);
        } else {
            drawOverlayLayout.setVisibility(View.VISIBLE);
        }
        if (hasCameraPermission()) {
            cameraLayout.setVisibility(View.GONE);
        } else {
            cameraLayout.setVisibility(View.VISIBLE);
        }
        if (hasWriteSettingsPermission()) {
            writeSettingsLayout.setVisibility(View.GONE);
        } else {
            writeSettingsLayout.setVisibility(View.VISIBLE);
        }
        if (isNotificationListenerEnabled()) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
        }
        if (isDndAccessGranted()) {
            dndLayout.setVisibility(View.GONE);
        } else {
            dndLayout.setVisibility(View.VISIBLE);
        }
        String needPhoneStateString = "Need Phone Setting Permission";
        String needWriteStorageString = "Need Write External Storage Permission";
        boolean phoneStatePermission = true;
        boolean externalStoragePermission = true;
        // A grant from checkSelfPermission lets the flow go on to the storage check. Otherwise the app-details
        // screen opens with a toast when the rationale flag is set (once per screen, so returning
        // from it without a grant does not reopen it), or else a runtime request is sent. Either
        // way the chain stops for this resume and runs again on the next one.
        boolean needPhonePermission = ContextCompat.checkSelfPermission(
                PermissionActivity.this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        if (!needPhonePermission) {
            boolean userManuallyPhonePermission = ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, "android.permission.READ_PHONE_STATE");
            if (userManuallyPhonePermission) {
                if (!appDetailsOpened) {
                    Toast.makeText(this, needPhoneStateString, Toast.LENGTH_LONG).show();
                    openAppDetailsSettings();
                }
                needPhonePermission = false;
            } else {
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{"android.permission.READ_PHONE_STATE"}, 0);
                needPhonePermission = false;
            }
        }
        if (!needPhonePermission) {
            phoneStatePermission = false;
        }
        // The storage check runs only once phone state is granted and mirrors that step with
        // request code 1. Because appDetailsOpened is shared, a rationale here does not reopen app
        // details if the phone step already did.
        if (phoneStatePermission) {
            boolean needStoragePermission = ContextCompat.checkSelfPermission(PermissionActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            if (!needStoragePermission) {
                boolean userManuallyStoragePermission = ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (userManuallyStoragePermission) {
                    if (!appDetailsOpened) {
                        Toast.makeText(this, needWriteStorageString, Toast.LENGTH_LONG).show();
                        openAppDetailsSettings();
                    }
                    needStoragePermission = false;
                } else {
                    ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    needStoragePermission = false;
                }
            }
            if (!needStoragePermission) {
                externalStoragePermission = false;
            }
            // MainActivity opens only when every remaining condition holds: write settings, both
            // notification listeners, DND access and camera are granted, and no overlay permission
            // is needed. If any one fails, the screen stays until a later resume.
            if (externalStoragePermission) {
                if (hasWriteSettingsPermission()) {
                    if (isNotificationListenerEnabled()) {
                        if (isDndAccessGranted()) {
                            if (hasCameraPermission()) {
                                if (!needsOverlayPermission()) {
                                    Intent mainActivityIntent = new Intent(PermissionActivity.this, MainActivity.class);
                                    finish();
                                    startActivity(mainActivityIntent);
                                }
                            }
                        }
                    }
                }
            }

        }
        super.onResume();
    }

    /**
     * Below API 23 there are no runtime permissions, so camera counts as granted.
     */
    public final boolean hasCameraPermission() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion < 23) {
            return true;
        }
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads the secure setting that lists enabled notification listeners as flattened component
     * names. Both IosNotificationService and IosMusicService must appear in it, matched by
     * substring, and a null setting counts as not enabled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final boolean isNotificationListenerEnabled() {
        boolean isNotificationServiceGranted = false;
        ComponentName componentName = new ComponentName(this, IosNotificationService.class);
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            isNotificationServiceGranted = flat.contains(componentName.flattenToString());
        }
        boolean isMusicServiceGranted = false;
        ComponentName musicCompName = new ComponentName(this, IosMusicService.class);
        String musicFlat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (musicFlat != null) {
            isMusicServiceGranted = musicFlat.contains(musicCompName.flattenToString());
        }
        return isNotificationServiceGranted && isMusicServiceGranted;
    }

    /**
     * check permission draw over other app
     */
    public final boolean needsOverlayPermission() {
        // Below API 23 the overlay permission is granted at install, so no grant is needed.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < 23) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this);
    }

    /**
     * check permission write settings
     */
    public final boolean hasWriteSettingsPermission() {
        // From API 23 on, modifying system settings depends on Settings.System.canWrite; below
        // that it counts as granted.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion < 23) {
            return true;
        } else {
            return Settings.System.canWrite(this);
        }
    }

    @SuppressLint("WrongConstant")
    public final boolean isDndAccessGranted() {
        // DND policy access is checked through NotificationManager only from API 23; below that it
        // is treated as granted.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion < 23) {
            return true;
        } else {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.isNotificationPolicyAccessGranted();
        }
    }

    @SuppressLint("WrongConstant")
    public final void openAppDetailsSettings() {
        // Set before launching so onResume's rationale branches do not reopen this screen when the
        // user comes back without granting.
        appDetailsOpened = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Opens in a new task. NO_HISTORY drops the settings screen once it is left, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_draw_over_other_app:
                // The overlay and write-settings rows open system pages scoped to this package
                // through a package: URI.
                startActivity(new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                        .parse("package:" + getPackageName())));
                break;
            case R.id.ly_modify_system_settings:
                Intent permIntent = new Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS);
                permIntent.setData(Uri.parse("package:"
                        + getPackageName()));
                startActivity(permIntent);
                break;
            case R.id.ly_camera_access:
                // Camera is requested directly, and the answer is picked up by the next onResume
                // check.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                break;
            case R.id.ly_notification_access:
                // Opens the notification listener settings, then starts
                // NotificationPermissionActivity right after it to show the switch demo.
                startActivity(new Intent(
                        Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                Intent perIntent = new Intent(PermissionActivity.this, NotificationPermissionActivity.class);
                startActivity(perIntent);
                break;
            case R.id.ly_do_not_disturb:
                // If the DND settings screen cannot be started, the row is hidden. The next
                // onResume shows it again while access is still missing.
                try {
                    startActivity(new Intent(
                            Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                } catch (Exception e) {
                    dndLayout.setVisibility(View.GONE);
                }
                break;
        }

    }
}
