/*
 * Robolectric tests for MainActivity's settings screen. grantAll seeds every grant the activity
 * checks before each test, so it stays open instead of redirecting. resetStatics clears
 * AdManager's static ad state after each test. Most tests build the activity with open(), then
 * flip a switch or click a row. They then check the "mypref" values the activity wrote, and the
 * services and activities recorded by the application's shadow. A test that needs a missing grant
 * overrides the setup at its start.
 */
package com.example.lockscreenios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.example.lockscreenios.activity.ChooseWallpaperActivity;
import com.example.lockscreenios.activity.MainActivity;
import com.example.lockscreenios.activity.PermissionActivity;
import com.example.lockscreenios.activity.PolicyActivity;
import com.example.lockscreenios.activity.SetPasswordActivity;
import com.example.lockscreenios.ads.ExitActivity;
import com.example.lockscreenios.ads.MoreAppsActivity;
import com.example.lockscreenios.lock_service.IosLockActive;
import com.example.lockscreenios.lock_service.IosMusicService;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.splash.AdConfig;
import app.splash.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application whose shadow records every service started or stopped and every activity
     * started, across all activities built in one test.
     */
    private Application app;
    /**
     * Same preference file the activity reads and writes. Tests seed it before open() and read it
     * back after a click.
     */
    private SharedPreferences prefs;

    @Before
    public void grantAll() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Lists both listener services as enabled notification listeners, joined by ':' as the
        // secure setting stores them. Together with the overlay grant and the permissions below,
        // this is the state in which the tests expect no redirect.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, IosNotificationService.class).flattenToString() + ":"
                        + new ComponentName(app, IosMusicService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                Manifest.permission.WRITE_SETTINGS);
    }

    @After
    public void resetStatics() {
        // These AdManager fields are static, so a config set by one test would otherwise still be
        // there in the next.
        AdManager.config = null;
        AdManager.fullScreenAd = null;
        AdManager.isLoadingAd = false;
    }

    private MainActivity open() {
        // setup() runs create, start, resume and makes the activity visible, so work done on
        // resume and the switch listeners are in place.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensWithStoredSettingsStartsLockAndPersistsSwitches() {
        // Only two switch keys are seeded. The others stay unset, so the assertions below see
        // their defaults: lock and battery percent checked.
        prefs.edit().putBoolean("sb_vibration", true).putBoolean("sb_24h_time", false).commit();
        MainActivity activity = open();
        // With every grant in place, launching starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A launch with the lock enabled is expected to start the IosLockActive service.
        assertEquals(IosLockActive.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.enableLockSwitch.isChecked());
        assertTrue(activity.vibrationSwitch.isChecked());
        assertFalse(activity.timeFormatSwitch.isChecked());
        assertTrue(activity.batteryPercentSwitch.isChecked());
        // After one launch, first_open_app has been written as false.
        assertFalse(prefs.getBoolean("first_open_app", true));
        // Takes the row's first child as its label. This only holds while the label comes first in
        // the switch's parent layout.
        TextView label = (TextView) ((ViewGroup) activity.enableLockSwitch.getParent()).getChildAt(0);
        assertSame(Typeface.SERIF, label.getTypeface()); // the bundled font

        // first-launch guide, 200 ms after resume, only once
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // 300 ms of idle time passes the guide's 200 ms delay after resume.
        assertEquals(activity.getString(R.string.app_guide), ShadowToast.getTextOfLatestToast());

        // Each setChecked fires the switch's listener, which writes straight away. That is why the
        // preferences are read below without idling.
        activity.vibrationSwitch.setChecked(false);
        activity.timeFormatSwitch.setChecked(true);
        activity.batteryPercentSwitch.setChecked(false);
        activity.musicControlSwitch.setChecked(false);
        activity.unlockSoundSwitch.setChecked(true);
        assertFalse(prefs.getBoolean("sb_vibration", true));
        assertTrue(prefs.getBoolean("sb_24h_time", false));
        assertFalse(prefs.getBoolean("sb_battery_percentage", true));
        assertFalse(prefs.getBoolean("sb_music_control", true));
        assertTrue(prefs.getBoolean("sb_unlock_sound", false));
    }

    @Test
    public void missingGrantSendsToPermissionActivity() {
        ShadowSettings.setCanDrawOverlays(false);
        // Only create() runs. The test expects onCreate itself to start PermissionActivity and
        // finish when the overlay grant is missing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simplePasscodeNeedsStoredPin() {
        MainActivity activity = open();
        activity.simplePasscodeSwitch.setChecked(true);
        // Turning the passcode on with no stored PIN is expected to be undone. It writes no flag
        // and opens SetPasswordActivity for a result instead.
        assertFalse(activity.simplePasscodeSwitch.isChecked());
        assertFalse(prefs.contains("sb_simple_password"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code the activity is expected to use, so that its result handler recognises the
        // reply.
        assertEquals(111, started.requestCode);

        // back from SetPasswordActivity with a PIN stored: the switch turns on
        prefs.edit().putString("password", "1234").commit();
        // receiveResult delivers the result to the activity's onActivityResult with the intent it
        // started.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.simplePasscodeSwitch.isChecked());
        assertTrue(prefs.getBoolean("sb_simple_password", false));

        activity.simplePasscodeSwitch.setChecked(false);
        assertFalse(prefs.getBoolean("sb_simple_password", true));
        // Turning the switch off keeps the stored PIN. So turning it on again only writes the flag
        // and starts no activity.
        assertEquals("1234", prefs.getString("password", ""));
        activity.simplePasscodeSwitch.setChecked(true);
        assertTrue(prefs.getBoolean("sb_simple_password", false));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void enableLockSwitchStopsAndStartsLockService() {
        MainActivity activity = open();
        // Drops the service start from launch, so the next assertions see only what the switch
        // did.
        shadowOf(app).clearStartedServices();
        activity.enableLockSwitch.setChecked(false);
        assertFalse(prefs.getBoolean("sb_enable_screen_lock", true));
        assertEquals(IosLockActive.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // stored off: the next launch shows it off and stops the lock instead of starting it
        MainActivity next = open();
        assertFalse(next.enableLockSwitch.isChecked());
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());

        next.enableLockSwitch.setChecked(true);
        assertTrue(prefs.getBoolean("sb_enable_screen_lock", false));
        assertEquals(IosLockActive.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void themeRowsWriteBothKeysAndStartNothing() {
        MainActivity activity = open();
        // Theme rows are exclusive: each click writes both keys, one true and one false, and opens
        // no screen.
        activity.findViewById(R.id.rl_theme8).performClick();
        assertFalse(prefs.getBoolean("sb_themeX", true));
        assertTrue(prefs.getBoolean("sb_theme8", false));
        activity.findViewById(R.id.rl_themex).performClick();
        assertTrue(prefs.getBoolean("sb_themeX", false));
        assertFalse(prefs.getBoolean("sb_theme8", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void carrierAndUnlockTextDialogsSaveWhatIsTyped() {
        MainActivity activity = open();
        activity.findViewById(R.id.rl_edit_carrier_name).performClick();
        // The dialog's fields live in its window's decor view, not in the activity's view tree.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText carrier = dialog.findViewById(R.id.et_carrier_name);
        assertEquals(activity.getString(R.string.carrier), carrier.getText().toString());
        // The padded value is stored exactly as typed, without trimming.
        carrier.setText(" My Net ");
        dialog.findViewById(R.id.tv_done).performClick();
        assertEquals(" My Net ", prefs.getString("sim_name", null));
        // Done saves and also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.rl_edit_text).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_themeX)).setText("Up");
        ((EditText) dialog.findViewById(R.id.et_theme8)).setText("");
        dialog.findViewById(R.id.tv_done).performClick();
        assertEquals("Up", prefs.getString("swipe_unlock_text", null));
        // An empty field is stored as an empty string rather than skipped.
        assertEquals("", prefs.getString("slide_unlock_text", null));
    }

    @Test
    public void launchCounterResetsEveryFifthAndStaysOffAtMinusOne() {
        // Counter trace: seeded 3, the first launch stores 4, and the next launch, the fifth,
        // resets it to 0. A stored -1 is never counted up.
        prefs.edit().putInt("open_app_time", 3).commit();
        open();
        assertEquals(4, prefs.getInt("open_app_time", 99));
        open();
        assertEquals(0, prefs.getInt("open_app_time", 99));
        prefs.edit().putInt("open_app_time", -1).commit();
        open();
        assertEquals(-1, prefs.getInt("open_app_time", 99));
    }

    // The drawer slides on draw (computeScroll), which Robolectric never runs by itself.
    private static void settle(MainActivity activity) {
        // One second of idle time lets the drawer's animation clock run. computeScroll then
        // applies the settled slide, and the last idle runs the callbacks it posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsAndDrawerOpenTheirScreens() {
        MainActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.rl_change_passcode).performClick();
        assertEquals(SetPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_choose_wallpaper).performClick();
        assertEquals(ChooseWallpaperActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_disable_lockscreen).performClick();
        // This row sends the system's set-new-password action instead of an app screen.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadow.getNextStartedActivity().getAction());

        activity.findViewById(R.id.iv_open_drawer).performClick();
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Drawer row order: a share chooser, a view intent, then the more-apps and policy screens.
        // Implicit intents are matched by action and explicit ones by class.
        String[] expected = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, MoreAppsActivity.class.getName(), PolicyActivity.class.getName()};
        for (int i = 0; i < 4; i++) {
            activity.drawerList.getChildAt(i).findViewById(R.id.rl_item).performClick();
            Intent next = shadow.getNextStartedActivity();
            assertEquals(expected[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }

        // back closes the open drawer first, then goes to the exit screen
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(shadow.getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftIconFollowsShowMoreApp() {
        AdConfig config = new AdConfig();
        config.googleFullscreenId = "";
        config.fullShowValue = 5;
        // showMoreApp 1 is expected to show the gift icon. The config is read when the activity is
        // built, so the 0 set below only affects the next open().
        config.showMoreApp = 1;
        AdManager.config = config;
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.giftMoreAppIcon.getVisibility());
        activity.giftMoreAppIcon.performClick();
        assertEquals(MoreAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        config.showMoreApp = 0;
        assertEquals(View.GONE, open().giftMoreAppIcon.getVisibility());
    }
}
