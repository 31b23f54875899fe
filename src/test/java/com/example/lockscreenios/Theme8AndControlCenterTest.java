/*
 * Exercises the theme 8 lock overlay that the lock service builds when sb_themeX is off, and the
 * control center that slides up over it. Each test clears the static lockView, builds the service
 * through LockServiceChainTest and waits 200 ms for the overlay. Page changes and most
 * control-center buttons are checked through the HomeActivity intents they start and their
 * ACTIVITY_CALL extra. Toggles and bars are checked through the system state the shadows keep.
 * Touch gestures use helpers shared with LockOverlayThemeXTest.
 */
package com.example.lockscreenios;

import static com.example.lockscreenios.LockOverlayThemeXTest.idle;
import static com.example.lockscreenios.LockOverlayThemeXTest.tap;
import static com.example.lockscreenios.LockOverlayThemeXTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;
import com.example.lockscreenios.lock_service.IosLockService;
import com.nhmedia.ioslockscreen.R;
import com.romainpiel.shimmer.ShimmerTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lockscreen.ui2.ControlCenterView;
import app.lockscreen.ui2.IosThemeView;
import app.lockscreen.ui2.LockScreenController.LockState;

/** The theme 8 overlay (IosThemeView) and its control center. */
@RunWith(RobolectricTestRunner.class)
public class Theme8AndControlCenterTest {
    Application app;

    /**
     * lockView is static, so it is cleared after each test as well as before; otherwise the next
     * test or class would see this test's overlay.
     */
    @After
    public void tearDown() {
        IosLockService.lockView = null;
    }

    @Before
    public void setUp() {
        // A paused choreographer runs frame callbacks only as the looper clock advances, so
        // animations move only during idle calls.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        IosLockService.lockView = null;
        app = RuntimeEnvironment.getApplication();
        // Turning sb_themeX off selects this theme; apply is enough because readers of the same
        // preferences see the in-memory values at once.
        app.getSharedPreferences("mypref", 0).edit().putBoolean("sb_themeX", false).putString("slide_unlock_text", "Slide!").apply();
    }

    /**
     * Returns the service's theme view after 200 ms of main-looper time, by which point the
     * overlay has been added.
     */
    IosThemeView start() {
        IosLockService s = LockServiceChainTest.build().get();
        idle(200);
        return s.theme8View;
    }

    /**
     * Pops the latest started intent and requires that it target HomeActivity with the given
     * ACTIVITY_CALL; a missing extra reads as 0, which no caller passes.
     */
    void assertCall(int code) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(code, i.getIntExtra("ACTIVITY_CALL", 0));
    }

    /**
     * Looks for state_selected in the drawable state of the indicator's background.
     */
    static boolean selected(View indicator) {
        for (int s : indicator.getBackground().getState()) if (s == android.R.attr.state_selected) return true;
        return false;
    }

    @Test
    public void pagesIndicatorsAndShimmerText() {
        IosThemeView v = start();
        assertSame(v.rootView, IosLockService.lockView);
        // There are three pages, and the overlay opens on the middle one.
        assertEquals(3, v.pager.getAdapter().getCount());
        assertEquals(1, v.pager.getCurrentItem());
        ShimmerTextView slide = v.rootView.findViewById(R.id.tv_theme);
        assertEquals("Slide!", slide.getText().toString());
        assertTrue(slide.isShimmering());
        assertTrue(selected(v.rootView.findViewById(R.id.view_second_indicator)));

        // Paging right starts HomeActivity with call 2 and moves the selection to the third
        // indicator.
        v.pager.setCurrentItem(2);
        assertCall(2);
        assertTrue(selected(v.rootView.findViewById(R.id.view_third_indicator)));
        assertFalse(selected(v.rootView.findViewById(R.id.view_second_indicator)));

        // Paging left with no passcode hides the whole overlay once 400 ms of animation have run.
        v.pager.setCurrentItem(0);
        idle(400);
        assertEquals(View.INVISIBLE, v.rootView.getVisibility());
    }

    @Test
    public void passcodeModeShowsPadOnFirstPage() {
        // With a simple password stored, the left page holds the pad inside the pager and the
        // overlay stays visible.
        app.getSharedPreferences("mypref", 0).edit().putBoolean("sb_simple_password", true).putString("password", "1234").apply();
        IosThemeView v = start();
        v.pager.setCurrentItem(0);
        idle(400);
        assertSame(v.pager, v.passwordController.getView().getParent());
        assertEquals(View.VISIBLE, v.rootView.getVisibility());
    }

    @Test
    public void swipeUpOnIndicatorsOpensControlCenter() {
        IosThemeView v = start();
        // A drag up from y 400 that goes 10 pixels past bottomPadding opens the control center and
        // hides the pager; lifting on the center closes it again.
        touch(v.indicatorsView, MotionEvent.ACTION_DOWN, 400);
        touch(v.indicatorsView, MotionEvent.ACTION_MOVE, 400 - v.bottomPadding - 10);
        assertEquals(View.VISIBLE, v.controlCenterController.rootView.getVisibility());
        assertEquals(View.INVISIBLE, v.pager.getVisibility());
        touch(v.controlCenterController.rootView, MotionEvent.ACTION_UP, 10);
        assertEquals(View.INVISIBLE, v.controlCenterController.rootView.getVisibility());
        assertEquals(View.VISIBLE, v.pager.getVisibility());
    }

    @Test
    public void dragFadeHoldsUntilRelease() {
        IosThemeView v = start();
        touch(v.indicatorsView, MotionEvent.ACTION_DOWN, 400);
        // A drag of half of bottomPadding fades the pager to alpha 0.5, which holds through 500 ms
        // while the finger is down; after release the alpha returns to 1.
        touch(v.indicatorsView, MotionEvent.ACTION_MOVE, 400 - v.bottomPadding / 2);
        idle(500);
        assertEquals(0.5f, v.pager.getAlpha(), 0.01f);
        touch(v.indicatorsView, MotionEvent.ACTION_UP, 400 - v.bottomPadding / 2);
        idle(500);
        assertEquals(1f, v.pager.getAlpha(), 0.01f);
    }

    @Test
    public void controlCenterWithoutBluetooth() {
        // With no Bluetooth adapter the control center still opens, but its Bluetooth button is
        // disabled.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        IosThemeView v = start();
        v.onStateChanged(LockState.LOCK_CONTROL_CENTER);
        assertEquals(View.VISIBLE, v.controlCenterController.rootView.getVisibility());
        assertFalse(v.controlCenterController.bluetoothButton.isEnabled());
    }

    @Test
    public void controlCenterButtonsAndBars() throws Exception {
        // A flash feature, camera "0", rotation on, and do-not-disturb access with the all filter
        // give every toggle a known starting state.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cm = app.getSystemService(CameraManager.class);
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        IosThemeView v = start();
        v.onStateChanged(LockState.LOCK_CONTROL_CENTER);
        ControlCenterView cc = v.controlCenterController;

        // Wi-Fi and cellular share the same call. These three buttons use performClick, while the
        // rest go through tap, which sends touch events.
        cc.wifiButton.performClick();
        assertCall(5);
        cc.cellularButton.performClick();
        assertCall(5);
        cc.airplaneButton.performClick();
        assertCall(6);
        tap(cc.alarmButton);
        assertCall(4);
        tap(cc.calculatorButton);
        assertCall(3);
        tap(cc.cameraButton);
        assertCall(2);
        tap(cc.settingsText);
        assertCall(8);

        // The Bluetooth button flips whatever state the adapter starts in.
        boolean bt = BluetoothAdapter.getDefaultAdapter().isEnabled();
        cc.bluetoothButton.performClick();
        assertEquals(!bt, BluetoothAdapter.getDefaultAdapter().isEnabled());
        // From INTERRUPTION_FILTER_ALL, one tap moves to alarms only.
        tap(cc.dndButton);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, nm.getCurrentInterruptionFilter());
        tap(cc.lockRotateButton);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation"));
        tap(cc.flashlightButton);
        assertTrue(shadowOf(cm).getTorchMode("0"));

        // Progress 50 stores 127, which matches 50 * 255 / 100 with the fraction dropped, and
        // switches brightness to manual mode (0).
        cc.brightnessSeekBar.setProgress(50);
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode"));
        // The volume bar sets the music stream volume to its progress directly.
        cc.volumeSeekBar.setProgress(3);
        AudioManager am = app.getSystemService(AudioManager.class);
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Each media button dispatches its key code twice, so three clicks record six events in
        // click order.
        cc.musicPlayButton.performClick();
        cc.musicNextButton.performClick();
        cc.musicPreviousButton.performClick();
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent e : shadowOf(am).getDispatchedMediaKeyEvents()) keys.add(e.getKeyCode());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);
    }
}
