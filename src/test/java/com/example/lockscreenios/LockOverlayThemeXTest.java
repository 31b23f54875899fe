/*
 * Robolectric tests of the theme X lock overlay, driven through raw touch events and timed looper
 * idling. start() builds IosLockService with the same chain LockServiceChainTest uses and lets a
 * few frames run. The tests then reach the LockScreenController as the service's themeXView and
 * the shown root as the static IosLockService.lockView. Settings are written to "mypref" before
 * start() so the overlay reads them when it is built. Animations advance only through idle(), so
 * every visibility, alpha or position check comes after enough idling.
 */
package com.example.lockscreenios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.lockscreenios.activity.HomeActivity;
import com.example.lockscreenios.lock_service.IosLockService;
import com.nhmedia.ioslockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import app.lockscreen.ui2.LockScreenController;
import app.lockscreen.ui2.LockScreenController.LockState;
import app.lockscreen.ui2.PassCodeView;

/** The theme X lock overlay, built by IosLockService as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class LockOverlayThemeXTest {
    Application app;
    SharedPreferences prefs;

    @After
    public void tearDown() {
        // lockView is static, so it is cleared after each test to keep one test's overlay out of
        // the next.
        IosLockService.lockView = null;
    }

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        IosLockService.lockView = null;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("mypref", 0);
    }

    /**
     * idle(60) runs three 20 ms steps, enough frames for the overlay to lay out before any
     * touches.
     */
    IosLockService start() {
        IosLockService s = LockServiceChainTest.build().get();
        idle(60);
        return s;
    }

    /** Lets frames run (the paused choreographer fires one frame per idle call). */
    static void idle(int ms) {
        // The loop rounds up to whole 20 ms steps. idle(10) runs one step, and idle(500) runs 25.
        for (int i = 0; i < ms; i += 20) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static void touch(View v, int action, float y) {
        // Down and event time are the same, and x is fixed at 10. Only y differs between calls.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1);
        touch(v, MotionEvent.ACTION_UP, 1);
    }

    /**
     * A single MOVE jumps straight from the start point to the end point before the finger lifts.
     */
    static void swipe(View v, float from, float to) {
        touch(v, MotionEvent.ACTION_DOWN, from);
        touch(v, MotionEvent.ACTION_MOVE, to);
        touch(v, MotionEvent.ACTION_UP, to);
    }

    @Test
    public void overlayShowsSettingsAndSwipeUpUnlocks() {
        // Level 45 out of scale 50 must appear as 90%, so the overlay shows level * 100 / scale
        // rather than the raw level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // sb_24h_time false selects 12-hour time, which the pattern below checks as hh:mm AM or
        // PM.
        prefs.edit().putString("sim_name", "MyNet").putString("swipe_unlock_text", "Up!").putBoolean("sb_24h_time", false).apply();
        IosLockService s = start();
        LockScreenController c = s.themeXView;
        View root = IosLockService.lockView;
        // The static lockView and the controller's root must be the same view object.
        assertSame(c.root, root);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("MyNet", ((TextView) root.findViewById(R.id.sim_text)).getText().toString());
        assertEquals("Up!", c.bottomText.getText().toString());
        assertEquals("90%", ((TextView) root.findViewById(R.id.tv_battery_per)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertSame(Typeface.SERIF, ((TextView) root.findViewById(R.id.tv_time)).getTypeface()); // the bundled font
        // The drag starts 10 px below bottomOffset and ends at y 10, pulling the bottom layout
        // well past its offset.
        swipe(c.bottomLayout, c.bottomOffset + 10, 10);
        // The 500 ms lets the unlock animation finish before visibility is checked.
        idle(500);
        assertEquals(View.INVISIBLE, root.getVisibility());
    }

    static void key(PassCodeView p, int... digits) {
        for (int d : digits) {
            // Digit keys map to tags as d - 1 for 1 to 9, and 0 maps to 10. For example, 1 gives
            // tag 0 and 4 gives tag 3. Only ACTION_DOWN is sent, so the keys must act when
            // pressed.
            int tag = d == 0 ? 10 : d - 1;
            for (int i = 0; i < p.gridView.getChildCount(); i++)
                if (((Integer) p.gridView.getChildAt(i).getTag()) == tag) touch(p.gridView.getChildAt(i), MotionEvent.ACTION_DOWN, 1);
        }
    }

    @Test
    public void passcodeWrongShakesRightUnlocksWithVibration() {
        prefs.edit().putString("password", "1234").putBoolean("sb_simple_password", true).putBoolean("sb_vibration", true).apply();
        IosLockService s = start();
        LockScreenController c = s.themeXView;
        PassCodeView p = c.passwordView;
        // A 150 px drag upward with no release is enough to switch the controller to PASSWORD.
        touch(c.bottomLayout, MotionEvent.ACTION_DOWN, 400);
        touch(c.bottomLayout, MotionEvent.ACTION_MOVE, 250);
        assertEquals(LockState.PASSWORD, c.state);
        assertEquals(View.VISIBLE, p.getView().getVisibility());
        idle(100);
        // 1235 against the stored 1234 is a wrong entry.
        key(p, 1, 2, 3, 5);
        // Gives the wrong-entry handling time to run before the hint is read.
        idle(400);
        assertEquals("Try Again", p.hintText.getText().toString());
        assertEquals(LockState.PASSWORD, c.state);
        assertEquals(View.VISIBLE, IosLockService.lockView.getVisibility());
        Vibrator vib = app.getSystemService(Vibrator.class);
        // The wrong entry must not vibrate. The right one, checked next, must.
        assertFalse(shadowOf(vib).isVibrating());
        key(p, 1, 2, 3, 4);
        // No idling happens before these checks, so the correct code must vibrate and hide the
        // overlay synchronously.
        assertTrue(shadowOf(vib).isVibrating());
        assertEquals(View.INVISIBLE, IosLockService.lockView.getVisibility());
        assertEquals(LockState.LOCK, c.state);
    }

    @Test
    public void shortDragFollowsTheFingerUntilRelease() {
        prefs.edit().putString("password", "1234").putBoolean("sb_simple_password", true).apply();
        LockScreenController c = start().themeXView;
        float y = c.bottomLayout.getY();
        touch(c.bottomLayout, MotionEvent.ACTION_DOWN, 400);
        // Moves the finger 60 px up, from 400 to 340.
        touch(c.bottomLayout, MotionEvent.ACTION_MOVE, 340);
        idle(500);
        // After this short drag, the layout sits 60 px higher at half opacity.
        assertEquals(0.5f, c.bottomLayout.getAlpha(), 0.01f);
        assertEquals(y - 60, c.bottomLayout.getY(), 0.5f);
        touch(c.bottomLayout, MotionEvent.ACTION_UP, 340);
        idle(500);
        assertEquals(1f, c.bottomLayout.getAlpha(), 0.01f);
        // On release, the layout animates back to full opacity at its starting position.
        assertEquals(y, c.bottomLayout.getY(), 0.5f);
    }

    @Test
    public void passcodeCancelAndEmergency() {
        prefs.edit().putString("password", "1234").putBoolean("sb_simple_password", true).apply();
        LockScreenController c = start().themeXView;
        swipe(c.bottomLayout, 400, 250);
        c.passwordView.emergencyText.performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), call.getComponent().getClassName());
        // Code 1 is the emergency code that HomeActivity handles, as HomeActivityTest shows.
        assertEquals(1, call.getIntExtra("ACTIVITY_CALL", 0));
        // handleText cancels the passcode and returns to LOCK without hiding the overlay.
        c.passwordView.handleText.performClick();
        assertEquals(LockState.LOCK, c.state);
        assertEquals(View.GONE, c.passwordView.getView().getVisibility());
        assertEquals(View.VISIBLE, IosLockService.lockView.getVisibility());
    }

    @Test
    public void statusBarPullDownOpensControlCenter() {
        LockScreenController c = start().themeXView;
        touch(c.statusBarLayout, MotionEvent.ACTION_DOWN, 10);
        // Pulling 190 px down from the status bar opens the control center and hides the bottom
        // layout.
        touch(c.statusBarLayout, MotionEvent.ACTION_MOVE, 200);
        idle(100);
        assertEquals(LockState.LOCK_CONTROL_CENTER, c.state);
        assertEquals(View.VISIBLE, c.controlCenter.rootView.getVisibility());
        assertEquals(View.GONE, c.bottomLayout.getVisibility());
        // Lifting the finger on the control center root at y 300 closes it and returns to LOCK.
        touch(c.controlCenter.rootView, MotionEvent.ACTION_UP, 300);
        assertEquals(LockState.LOCK, c.state);
        assertEquals(View.GONE, c.controlCenter.rootView.getVisibility());
    }

    @Test
    public void flashlightAndCameraButtons() {
        // The flash feature and a camera with id "0" are needed for the flashlight button to be
        // visible and for its torch state to be readable.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cm = app.getSystemService(CameraManager.class);
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        LockScreenController c = start().themeXView;
        assertEquals(View.VISIBLE, c.flashlightButton.getVisibility());
        tap(c.flashlightButton);
        assertTrue(shadowOf(cm).getTorchMode("0"));
        tap(c.flashlightButton);
        assertFalse(shadowOf(cm).getTorchMode("0"));
        // The camera button acts on ACTION_UP alone and asks HomeActivity for code 2.
        touch(c.cameraButton, MotionEvent.ACTION_UP, 1);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(2, call.getIntExtra("ACTIVITY_CALL", 0));
    }
}
