/*
 * Shared base for the app's screens: it lists bundled asset files, checks whether the lock
 * screen's notification listeners and runtime permissions are all in place, shows an update dialog
 * driven by the static AdManager.config, reads the installed version code, and forces full screen
 * on older releases. Subclasses call these helpers from their own lifecycle methods, and
 * showUpdateDialog needs AdManager.config to be set first, as GetStartActivity does before calling
 * it.
 */
package com.example.lockscreenios.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.splash.AdManager;
import com.example.lockscreenios.helper.ServiceHelper;
import com.example.lockscreenios.lock_service.IosMusicService;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;

import java.io.IOException;
import java.util.ArrayList;

public class BaseActivity extends Activity {


    /**
     * Builds "folder/name" for each entry directly inside the assets folder, in the order
     * AssetManager lists them. For example, folder "wallpaper" with a.jpg and b.jpg gives
     * ["wallpaper/a.jpg", "wallpaper/b.jpg"]. Only list() can throw here, so an IOException yields
     * an empty list; the result is never null.
     */
    public ArrayList<String> listAssetPaths(Context context, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                int index = 0;
                for (String name : names) {
                    paths.add(folder + "/" + names[index]);
                    Log.e("pathList item", names[index]);
                    index++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }



    /**
     * Returns true while anything is still missing and false only when everything is ready. Both
     * IosNotificationService and IosMusicService must appear in the enabled notification listener
     * setting. On API 23+ write-settings, overlay, camera and notification-policy access must also
     * be held; below 23 the listener check alone decides.
     */
    public boolean isNotificationAndPermissionsGranted() {
        ComponentName notificationComponent = new ComponentName(this, IosNotificationService.class);
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // A plain substring test of the flattened "package/class" component name against the
        // setting's text; a null setting counts as not enabled.
        boolean notificationEnabled = enabledListeners != null && enabledListeners.contains(notificationComponent.flattenToString());

        ComponentName musicComponent = new ComponentName(this, IosMusicService.class);
        String enabledListeners2 = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        boolean musicEnabled = enabledListeners2 != null && enabledListeners2.contains(musicComponent.flattenToString());

        boolean result = true;
        // A missing listener returns true at once, before any permission is looked at.
        if (!notificationEnabled || !musicEnabled) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {

            // All four checks must pass to report false; any single failure leaves result true.
            if (Settings.System.canWrite(this) && Settings.canDrawOverlays(this) && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NOTIFICATION_POLICY") == PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The dialog can't be canceled by back or an outside tap. With updateApp 1 the dismiss button
     * shows, and the update button closes the dialog before opening the update page. With any
     * other value dismiss is hidden and the dialog stays up after the update page opens.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.update_dialog);
        // Color 0 is fully transparent, so only the layout's own background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv_update = dialog.findViewById(R.id.tv_update);
        TextView tv_dismiss = dialog.findViewById(R.id.tv_dismiss);
        if (AdManager.config.updateApp == 1) {
            tv_dismiss.setVisibility(View.VISIBLE);
        } else {
            tv_dismiss.setVisibility(View.GONE);
        }
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdManager.config.updateApp == 1) {
                    dialog.dismiss();
                }
                ServiceHelper.ServiceStarter.openUpdatePage(BaseActivity.this);
            }
        });
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen is set below API 29 before subclasses call setContentView.
        if (Build.VERSION.SDK_INT < 29) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns 0 if this package can't be looked up. GetStartActivity compares the result with a
     * stored version code, so a 0 here makes any positive stored code count as newer.
     */
    public int getCurrentVersionCode() {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Log.e("BaseActivity", "getCurrentVersionCode: " + versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
