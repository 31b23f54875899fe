/*
 * A startup screen that mirrors twelve remote-config values from the app's realtime database into
 * local storage and then moves on to GetStartActivity. The constructor resolves the database and
 * creates one child reference per key. onCreate attaches this activity as the value listener on
 * each of them, and onDataChange stores each value by its key. When the device is online, a
 * delayed runnable continues after two seconds, and loadSplashAd either loads an app-open ad with
 * a timeout timer or goes straight to the next screen. When offline, a dialog that cannot be
 * cancelled is shown instead.
 */
package com.example.lockscreenios.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.splash.AdLoadCallback;
import app.lockscreen.core.splash.ConnectivityChecker;
import app.splash.DismissClickListener;
import app.lockscreen.core.splash.SplashDelayRunnable;
import app.splash.SplashTimer;
import app.shared.text.builders.StringBuilders;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.helper.ServiceHelper;
import com.nhmedia.ioslockscreen.R;

public class SplashActivity extends AppCompatActivity implements ValueEventListener {

    public DatabaseReference rootReference;
    public DatabaseReference fullShowSequenceRef;
    public DatabaseReference fullShowValueRef;
    public DatabaseReference nativeShowValueRef;
    public DatabaseReference qurekaLinkRef;
    public DatabaseReference splashAppOpenRef;
    public DatabaseReference showMoreAppRef;
    public DatabaseReference appVersionCodeRef;
    public DatabaseReference updateAppRef;
    public DatabaseReference googleFullscreenIdRef;
    public DatabaseReference googleBannerIdRef;
    public DatabaseReference googleNativeAdvancedIdRef;
    public DatabaseReference googleAppOpenIdRef;
    /**
     * The one database instance resolved in the constructor; all twelve child references are made
     * from its root.
     */
    public FirebaseDatabase database;

    /**
     * Reset to false before each splash ad load; other code reads it through getAdFinished.
     */
    public boolean isAdFinished;
    public CountDownTimer timeoutTimer;

    public SplashActivity() {
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        if (firebaseApp == null) {
            throw new DatabaseException("You must call FirebaseApp.initialize() first.");
        }
        String databaseUrl = firebaseApp.getOptions().getDatabaseUrl();
        // Without a configured URL, the default database of the project is used.
        if (databaseUrl == null) {
            if (firebaseApp.getOptions().getProjectId() == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            StringBuilder builder = new StringBuilder().append("https://");
            databaseUrl = StringBuilders.appendAndBuild(builder, firebaseApp.getOptions().getProjectId(), "-default-rtdb.firebaseio.com");
        }
        // The instance is tied to this app and URL, so every reference below points at the same
        // database.
        database = FirebaseDatabase.getInstance(firebaseApp, databaseUrl);
        rootReference = database.getReference();
        fullShowSequenceRef = rootReference.child("fullShowSequence");
        fullShowValueRef = rootReference.child("fullShowValue");
        nativeShowValueRef = rootReference.child("nativeShowValue");
        qurekaLinkRef = rootReference.child("qureka_link");
        splashAppOpenRef = rootReference.child("splash_app_open");
        showMoreAppRef = rootReference.child("show_more_app");
        appVersionCodeRef = rootReference.child("appVersionCode");
        updateAppRef = rootReference.child("updateApp");
        googleFullscreenIdRef = rootReference.child("google_fullscreen_id");
        googleBannerIdRef = rootReference.child("google_banner_id");
        googleNativeAdvancedIdRef = rootReference.child("google_native_advanced_id");
        googleAppOpenIdRef = rootReference.child("google_app_open_id");
        isAdFinished = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        // Each reference shares this listener, so every key arrives through onDataChange or
        // onCancelled.
        fullShowSequenceRef.addValueEventListener(this);
        fullShowValueRef.addValueEventListener(this);
        nativeShowValueRef.addValueEventListener(this);
        qurekaLinkRef.addValueEventListener(this);
        splashAppOpenRef.addValueEventListener(this);
        showMoreAppRef.addValueEventListener(this);
        appVersionCodeRef.addValueEventListener(this);
        updateAppRef.addValueEventListener(this);
        googleFullscreenIdRef.addValueEventListener(this);
        googleBannerIdRef.addValueEventListener(this);
        googleNativeAdvancedIdRef.addValueEventListener(this);
        googleAppOpenIdRef.addValueEventListener(this);
        // The listeners are attached before the connectivity check, so values can still arrive if
        // the device comes back online.
        if (ConnectivityChecker.isConnected(this)) {
            // The next step runs after a 2000 ms delay; the runnable is given this activity.
            new Handler().postDelayed(new SplashDelayRunnable(this), 2000);
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.no_internet_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog can be closed only through its close icon, not with back or an outside tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new DismissClickListener(this, dialog));
    }

    /**
     * Shows the splash ad only when the stored "splash_app_open" value in "myPref" is exactly "1";
     * an absent value defaults to "0". A blank ad unit id also skips the ad and goes to the next
     * screen.
     */
    public static void loadSplashAd(SplashActivity splashActivity, String appOpenId) {
        SharedPreferences sharedPreferences = splashActivity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("splash_app_open", "0").equals("1")) {
            if (appOpenId.trim().length() <= 0) {
                splashActivity.goToGetStart();
            } else {
                splashActivity.isAdFinished = false;
                // Cancels any earlier timer before creating a new one, so only one timer is ever
                // active.
                splashActivity.stopTimer();
                // The timer is given 15000 and 1000 and kept in timeoutTimer so that stopTimer or
                // cancelTimer can cancel it.
                splashActivity.timeoutTimer = new SplashTimer(splashActivity, 15000, 1000).start();
                AdLoadCallback adLoadCallback = new AdLoadCallback(splashActivity);
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                // Loads a portrait app-open ad; the result goes to AdLoadCallback, which holds
                // this activity.
                AppOpenAd.load(splashActivity, appOpenId, requestBuilder.build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, adLoadCallback);
            }
        } else {
            splashActivity.goToGetStart();
        }
    }

    public static void goToNextScreen(SplashActivity splashActivity) {
        splashActivity.goToGetStart();
    }

    /**
     * Does the same as stopTimer, in a static form that takes the activity as an argument; calling
     * it a second time does nothing because the field is already null.
     */
    public static void cancelTimer(SplashActivity splashActivity) {
        if (splashActivity.timeoutTimer != null) {
            splashActivity.timeoutTimer.cancel();
            splashActivity.timeoutTimer = null;
        }
    }

    /**
     * Waits 600 ms, then opens GetStartActivity and finishes the splash so going back does not
     * return to it.
     */
    public final void goToGetStart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, GetStartActivity.class));
                finish();
            }
        }, 600);
    }

    public final void stopTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public static boolean getAdFinished(SplashActivity splashActivity) {
        return splashActivity.isAdFinished;
    }

    /**
     * On a cancelled read, every key is written with a fixed value, and the ad unit ids come from
     * string resources. Each listener can cancel separately, so this may run up to twelve times,
     * writing the same values each time.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        Log.e("SplashActivity", "onDataChange: failed");
        ServiceHelper.ServiceStarter.putString(this, "fullShowSequence", "g-u");
        ServiceHelper.ServiceStarter.putInt(this, "fullShowValue", 3);
        ServiceHelper.ServiceStarter.putInt(this, "nativeShowValue", 1);
        ServiceHelper.ServiceStarter.putInt(this, "updateApp", 0);
        ServiceHelper.ServiceStarter.putInt(this, "appVersionCode", 0);
        ServiceHelper.ServiceStarter.putString(this, "qureka_link", "");
        ServiceHelper.ServiceStarter.putString(this, "splash_app_open", "0");
        ServiceHelper.ServiceStarter.putInt(this, "show_more_app", 1);
        ServiceHelper.ServiceStarter.putString(this, "google_fullscreen_id", getResources().getString(R.string.google_fullscreen_id));
        ServiceHelper.ServiceStarter.putString(this, "google_banner_id", getResources().getString(R.string.google_banner_id));
        ServiceHelper.ServiceStarter.putString(this, "google_native_advanced_id", getResources().getString(R.string.google_native_advanced_id));
        ServiceHelper.ServiceStarter.putString(this, "google_app_open_id", getResources().getString(R.string.google_app_open_id));
    }

    /**
     * Called for each child with its key. String keys are the sequence, link, splash flag and ad
     * unit ids; Integer keys are the show values, version code, update flag and more-apps flag. An
     * Integer key absent from the database keeps its stored value.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String data = snapshot.getKey();
        // A null key belongs only to the database root, and none of the listened references is the
        // root.
        if (data == null) {
            return;
        }
        // Each branch compares the key to a different name, so at most one branch runs for a
        // snapshot.
        if (data.equals("fullShowSequence")) {
            // String branches have no null check, so a missing string value is passed on as null.
            ServiceHelper.ServiceStarter.putString(this, "fullShowSequence", snapshot.getValue(String.class));

        }
        if (data.equals("fullShowValue") && snapshot.getValue() != null) {
            ServiceHelper.ServiceStarter.putInt(this, "fullShowValue", snapshot.getValue(Integer.class));
        }
        if (data.equals("nativeShowValue") && snapshot.getValue() != null) {
            ServiceHelper.ServiceStarter.putInt(this, "nativeShowValue", snapshot.getValue(Integer.class));
        }
        if (data.equals("appVersionCode") && snapshot.getValue() != null) {
            ServiceHelper.ServiceStarter.putInt(this, "appVersionCode", snapshot.getValue(Integer.class));
        }
        if (data.equals("updateApp") && snapshot.getValue() != null) {
            ServiceHelper.ServiceStarter.putInt(this, "updateApp", snapshot.getValue(Integer.class));
        }
        if (data.equals("qureka_link")) {
            ServiceHelper.ServiceStarter.putString(this, "qureka_link", snapshot.getValue(String.class));
        }
        if (data.equals("splash_app_open")) {
            ServiceHelper.ServiceStarter.putString(this, "splash_app_open", snapshot.getValue(String.class));
        }
        if (data.equals("show_more_app") && snapshot.getValue() != null) {
            ServiceHelper.ServiceStarter.putInt(this, "show_more_app", snapshot.getValue(Integer.class));
        }
        if (data.equals("google_fullscreen_id")) {
            ServiceHelper.ServiceStarter.putString(this, "google_fullscreen_id", snapshot.getValue(String.class));
        }
        if (data.equals("google_banner_id")) {
            ServiceHelper.ServiceStarter.putString(this, "google_banner_id", snapshot.getValue(String.class));
        }
        if (data.equals("google_native_advanced_id")) {
            ServiceHelper.ServiceStarter.putString(this, "google_native_advanced_id", snapshot.getValue(String.class));
        }
        if (data.equals("google_app_open_id")) {
            ServiceHelper.ServiceStarter.putString(this, "google_app_open_id", snapshot.getValue(String.class));
        }
        // Logged for every snapshot, including any whose key matches none of the branches.
        Log.e("SplashActivity", "onDataChange: success");
    }
}
