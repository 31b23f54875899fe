/*
 * Robolectric tests of the chain that starts IosLockService and feeds events into its overlay.
 * They cover the boot and screen-off receivers, phone-state changes, unlock and relayout start
 * commands, theme switching, and settings pushed to a live overlay. build() is the shared way to
 * create the service with an "init_ly" start, and later commands go through withIntent and
 * startCommand with rising start ids. Static fields on IosLockService, ScreenOffReceiver and
 * IosMusicService are reset around each test because they outlive a single service instance.
 */
package com.example.lockscreenios;

import static com.example.lockscreenios.LockOverlayThemeXTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.lockscreenios.lock_receiver.RebootReceiver;
import com.example.lockscreenios.lock_service.IosLockActive;
import com.example.lockscreenios.lock_service.IosLockService;
import com.example.lockscreenios.lock_service.IosMusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import app.callback.PreferenceSink;
import app.lockscreen.ui2.IosThemeView;
import app.lockscreen.ui2.LockScreen;
import app.lockscreen.ui2.LockScreenController;
import app.lockscreen.ui2.LockScreenController.LockState;
import app.lockscreen.ui2.PassCodeView;
import app.receiver.ScreenOffReceiver;

/** Boot / screen off start the lock service; calls, unlocks and settings changes reach the overlay. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceChainTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        IosLockService.lockView = null;
        // The static ScreenOffReceiver.received flag is reset so every test starts from the same
        // receiver state.
        ScreenOffReceiver.received = false;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("mypref", 0);
    }

    @After
    public void tearDown() {
        // Restores the static playback state that settingsReachOverlay sets to PAUSED.
        IosMusicService.playbackState = PlaybackState.STATE_STOPPED;
        IosLockService.lockView = null;
    }

    static Intent lockIntent(String extra, boolean value) {
        return new Intent(RuntimeEnvironment.getApplication(), IosLockService.class).putExtra(extra, value);
    }

    static ServiceController<IosLockService> build() {
        // The first command carries init_ly true and start id 1. Later commands in the tests use
        // ids 2, 3 and 4.
        return Robolectric.buildService(IosLockService.class, lockIntent("init_ly", true)).create().startCommand(0, 1);
    }

    void assertStarted(Class<?> service, boolean initLy) {
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), i.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing "init_ly" extra fails
        // the check.
        if (service == IosLockService.class) assertEquals(initLy, i.getBooleanExtra("init_ly", !initLy));
    }

    @Test
    public void bootStartsServicesUnlessLockDisabled() {
        new RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot must start IosLockActive first, then IosLockService with init_ly true.
        assertStarted(IosLockActive.class, false);
        assertStarted(IosLockService.class, true);

        ScreenOffReceiver.received = false;
        prefs.edit().putBoolean("sb_enable_screen_lock", false).apply();
        // With sb_enable_screen_lock false, the same boot broadcast starts no service.
        new RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffStartsLockServiceOnlyWithOverlayPermission() {
        // The IosLockActive service is created first; only then do the screen broadcasts below
        // reach the lock service.
        Robolectric.buildService(IosLockActive.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // One 20 ms looper step delivers the broadcast before the started service is checked.
        idle(10);
        assertStarted(IosLockService.class, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        // Screen on asks for the lock service with init_ly false, while screen off sends true.
        assertStarted(IosLockService.class, false);

        // Without overlay permission, screen off starts nothing.
        ShadowSettings.setCanDrawOverlays(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        assertNull(shadowOf(app).getNextStartedService());
    }

    static void phone(IosLockService s, String state) {
        // Calls the service's phone-state receiver directly with the given EXTRA_STATE value.
        s.phoneStateReceiver.onReceive(s, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void callHidesOverlayAndIdleShowsItOnlyIfItWasShown() {
        ServiceController<IosLockService> sc = build();
        phone(sc.get(), TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(View.INVISIBLE, IosLockService.lockView.getVisibility());
        // A relayout start during a call keeps the overlay hidden.
        sc.withIntent(lockIntent("init_ly", true)).startCommand(0, 2);
        assertEquals(View.INVISIBLE, IosLockService.lockView.getVisibility());
        // Going idle shows the overlay again, because it was shown before the call.
        phone(sc.get(), TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(View.VISIBLE, IosLockService.lockView.getVisibility());
        phone(sc.get(), TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(View.INVISIBLE, IosLockService.lockView.getVisibility());
        sc.withIntent(lockIntent("need_unlock", true)).startCommand(0, 3);
        // After an unlock, the overlay was hidden before the call, so going idle must leave it
        // hidden.
        phone(sc.get(), TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(View.INVISIBLE, IosLockService.lockView.getVisibility());
    }

    @Test
    public void startWithin400msOfUnlockKeepsOverlayHidden() throws InterruptedException {
        ServiceController<IosLockService> sc = build();
        sc.withIntent(lockIntent("need_unlock", true)).startCommand(0, 2);
        // This init_ly false start arrives within 400 ms of the unlock, so the overlay stays
        // hidden.
        sc.withIntent(lockIntent("init_ly", false)).startCommand(0, 3);
        assertEquals(View.INVISIBLE, IosLockService.lockView.getVisibility());
        Thread.sleep(450); // lockScreen reads System.currentTimeMillis, which the looper clock does not move
        sc.withIntent(lockIntent("init_ly", false)).startCommand(0, 4);
        assertEquals(View.VISIBLE, IosLockService.lockView.getVisibility());
    }

    @Test
    public void unlockResetsViewToLockInBothThemes() {
        ServiceController<IosLockService> sc = build();
        LockScreenController c = sc.get().themeXView;
        // Forcing PASSWORD shows that an unlock command resets the view to LOCK and hides the
        // passcode.
        c.onStateChanged(LockState.PASSWORD);
        sc.withIntent(lockIntent("need_unlock", true)).startCommand(0, 2);
        assertEquals(LockState.LOCK, c.state);
        assertEquals(View.GONE, c.passwordView.getView().getVisibility());

        prefs.edit().putBoolean("sb_themeX", false).apply();
        sc.withIntent(lockIntent("init_ly", true)).startCommand(0, 3);
        IosThemeView v = sc.get().theme8View;
        v.onStateChanged(LockState.PASSWORD);
        // In theme 8 the pager shows the passcode at item 0 and the lock at item 1, and an unlock
        // moves it back to 1.
        assertEquals(0, v.pager.getCurrentItem());
        sc.withIntent(lockIntent("need_unlock", true)).startCommand(0, 4);
        assertEquals(1, v.pager.getCurrentItem());
    }

    /** Receivers and observers registered by the overlay's classes (app.lockscreen). */
    static int overlayRegistrations(IosLockService s) {
        // Counts content observers on Settings.System plus registered receivers whose class is in
        // the app.lockscreen package.
        int n = shadowOf(s.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver.getClass().getName().startsWith("app.lockscreen.")) n++;
        return n;
    }

    @Test
    public void discardedOverlayUnregistersReceiversAndObservers() {
        ServiceController<IosLockService> sc = build();
        int themeX = overlayRegistrations(sc.get());
        assertTrue(themeX > 0);
        // The theme is switched while the control center is open, so discarding an overlay in that
        // state is covered too.
        sc.get().themeXView.onStateChanged(LockState.LOCK_CONTROL_CENTER);
        prefs.edit().putBoolean("sb_themeX", false).apply();
        sc.withIntent(lockIntent("init_ly", true)).startCommand(0, 2);
        prefs.edit().putBoolean("sb_themeX", true).apply();
        sc.withIntent(lockIntent("init_ly", true)).startCommand(0, 3);
        // Switching to theme 8 and back to theme X leaves the same count, so each discarded
        // overlay removed its registrations.
        assertEquals(themeX, overlayRegistrations(sc.get()));
        sc.destroy();
        // Destroying the service must leave no overlay receivers or observers.
        assertEquals(0, overlayRegistrations(sc.get()));
    }

    /** "sb_music_control" reaches the music panel and "sb_vibration" the passcode, at build and on change. */
    void settingsReachOverlay(boolean themeX) {
        // A paused player state is set for this check and restored to STOPPED in tearDown.
        IosMusicService.playbackState = PlaybackState.STATE_PAUSED;
        prefs.edit().putBoolean("sb_themeX", themeX).putBoolean("sb_music_control", false).putBoolean("sb_vibration", true).apply();
        ServiceController<IosLockService> sc = build();
        PreferenceSink sink = sc.get().currentLockView;
        // The music panel and passcode live in different objects for each theme, so the cast and
        // field depend on the theme.
        LockScreen lock = themeX ? ((LockScreenController) sink).statusBar : ((IosThemeView) sink).themeController;
        PassCodeView pass = themeX ? ((LockScreenController) sink).passwordView : ((IosThemeView) sink).passwordController;
        assertEquals(View.GONE, lock.musicViews.musicPanel.getVisibility());
        assertTrue(pass.vibrateEnabled);

        prefs.edit().putBoolean("sb_music_control", true).putBoolean("sb_vibration", false).apply();
        sc.withIntent(lockIntent("init_ly", true)).startCommand(0, 2);
        // An init_ly start with the theme unchanged keeps the same sink object and pushes the new
        // settings into it.
        assertSame(sink, sc.get().currentLockView);
        assertEquals(View.VISIBLE, lock.musicViews.musicPanel.getVisibility());
        assertFalse(pass.vibrateEnabled);
    }

    @Test
    public void settingsReachThemeXOverlay() {
        settingsReachOverlay(true);
    }

    @Test
    public void settingsReachTheme8Overlay() {
        settingsReachOverlay(false);
    }
}
