/*
 * Welcome screen. onCreate rebuilds the static AdManager.config from values kept in the "myPref"
 * preferences, creates an AppOpenManager for the application, loads a screen ad, and shows the
 * update dialog when the stored version code is newer than the installed one. It then attaches
 * listeners to the start, more-app, share, rate and policy views. MainActivity is opened through
 * AdManager.startActivityWithAd, either from goToMain or once every permission checked after
 * request 1 is granted.
 */
package com.example.lockscreenios.activity;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.example.lockscreenios.ads.AppOpenManager;
import com.example.lockscreenios.ads.MyApplication;
import app.splash.AdConfig;
import app.splash.AdManager;
import com.example.lockscreenios.helper.ServiceHelper;
import app.lockscreen.listeners.GetStartActionOneListener;
import app.lockscreen.listeners.GetStartActionThreeListener;
import app.lockscreen.listeners.GetStartActionTwoListener;
import app.lockscreen.listeners.GetStartPermissionClickListener;
import app.lockscreen.listeners.GetStartPolicyClickListener;
import com.nhmedia.ioslockscreen.R;

public class GetStartActivity extends BaseActivity {
    /**
     * Static wrapper around goToMain.
     */
    public static void launchMain(GetStartActivity getStartActivity) {
        getStartActivity.goToMain();
    }

    public final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is started with "finish_activity" set to true.
        intent.putExtra("finish_activity", true);
        AdManager.startActivityWithAd(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int mode;
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 2 on API 23+ is handled. The usage-stats app op is checked for this app's
        // uid, and any mode other than 0 (AppOpsManager.MODE_ALLOWED) returns early.
        if (requestCode == 2 && Build.VERSION.SDK_INT >= 23) {
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager != null) {
                    mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
                } else {
                    // Without an AppOpsManager the op is treated as allowed.
                    mode = 0;
                }
                if (mode != 0) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If this app's own package can't be found, nothing further is done.
                return;
            }
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_get_start);
        // The full-screen ad position counter restarts at 0 each time this screen is created.
        ServiceHelper.ServiceStarter.putInt(this, "FullShowAdsPosition", 0);
        AdConfig adConfig = new AdConfig();
        // Each field falls back to a default when its preference is absent, e.g. sequence "g-u",
        // show values 3, and updateApp 1, which keeps the dismiss button in showUpdateDialog.
        // appVersionCode defaults to 0, which never triggers the update dialog.
        adConfig.fullShowSequence = getSharedPreferences("myPref", 0).getString("fullShowSequence", "g-u");
        adConfig.fullShowValue = getSharedPreferences("myPref", 0).getInt("fullShowValue", 3);
        adConfig.nativeShowValue = getSharedPreferences("myPref", 0).getInt("nativeShowValue", 3);
        adConfig.updateApp = getSharedPreferences("myPref", 0).getInt("updateApp", 1);
        adConfig.appVersionCode = getSharedPreferences("myPref", 0).getInt("appVersionCode", 0);
        adConfig.qurekaLink = getSharedPreferences("myPref", 0).getString("qureka_link", "");
        adConfig.showMoreApp = getSharedPreferences("myPref", 0).getInt("show_more_app", 1);
        adConfig.googleFullscreenId = getSharedPreferences("myPref", 0).getString("google_fullscreen_id", "");
        adConfig.googleBannerId = getSharedPreferences("myPref", 0).getString("google_banner_id", "");
        adConfig.googleNativeAdvancedId = getSharedPreferences("myPref", 0).getString("google_native_advanced_id", "");
        adConfig.googleAppOpenId = getSharedPreferences("myPref", 0).getString("google_app_open_id", "");
        // Assigned before showUpdateDialog runs, since that dialog reads config.updateApp.
        AdManager.config = adConfig;
        new AppOpenManager(MyApplication.instance);
        AdManager.loadScreenAd(this);
        // Shows only for a positive stored code above the installed one. For example, stored 12
        // against installed 10 shows it, while stored 0 or 10 skips it.
        if (AdManager.config != null && AdManager.config.getAppVersionCode() > 0 && AdManager.config.getAppVersionCode() > getCurrentVersionCode()) {
            showUpdateDialog();
        }
        findViewById(R.id.tv_start).setOnClickListener(new GetStartPermissionClickListener(this));
        findViewById(R.id.ly_more_app).setOnClickListener(new GetStartActionOneListener(this));
        findViewById(R.id.ly_share_app).setOnClickListener(new GetStartActionTwoListener(this));
        findViewById(R.id.ly_rate_app).setOnClickListener(new GetStartActionThreeListener(this));
        findViewById(R.id.tv_policy).setOnClickListener(new GetStartPolicyClickListener(this));
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 1 the four permissions are checked again through checkSelfPermission rather
        // than read from grantResults. Only when storage read and write, phone state and call
        // phone are all granted does MainActivity open; otherwise a toast appears and the user
        // stays here.
        if (requestCode == 1) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("finish_activity", true);
                AdManager.startActivityWithAd(this, intent);
                return;
            }
            Toast.makeText(this, "Please allow Permission", Toast.LENGTH_SHORT).show();
        }
    }
}
