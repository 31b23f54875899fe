/*
 * Robolectric tests of HomeActivity launched with an "ACTIVITY_CALL" code. open() builds the
 * activity and checks that its first service start asks IosLockService to unlock with
 * "need_unlock". Each test then checks which activity it opened. assertBackToLock checks the next
 * service start, which carries "need_layout", and that HomeActivity is finishing. Service and
 * activity starts are read from Robolectric's queues in order, so each check takes one intent.
 */
package com.example.lockscreenios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.example.lockscreenios.activity.HomeActivity;
import com.example.lockscreenios.activity.MainActivity;
import com.example.lockscreenios.activity.PolicyActivity;
import com.example.lockscreenios.lock_service.IosLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

/** HomeActivity hides the lock, opens what the lock screen asked for and hands back to the lock. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    Application app;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks run only when the looper is idled.
        // Overlays are reported as permitted so the lock service can show its view.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        app = RuntimeEnvironment.getApplication();
    }

    ActivityController<HomeActivity> open(Intent extras) {
        // setClass returns the same intent, so the caller's extras become the launch intent.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, extras.setClass(app, HomeActivity.class)).setup();
        // The unlock request is taken from the queue here, which leaves the next service start for
        // assertBackToLock.
        Intent unlock = shadowOf(app).getNextStartedService();
        assertEquals(IosLockService.class.getName(), unlock.getComponent().getClassName());
        assertTrue(unlock.getBooleanExtra("need_unlock", false));
        return c;
    }

    void assertBackToLock(ActivityController<HomeActivity> c) {
        Intent lock = shadowOf(app).getNextStartedService();
        assertEquals(IosLockService.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("need_layout", false));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void alarmCodeOpensAlarmThenReturnsToLock() {
        ActivityController<HomeActivity> c = open(new Intent().putExtra("ACTIVITY_CALL", 4));
        assertEquals("android.intent.action.SET_ALARM", shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(c.get().isFinishing());
        // HomeActivity hands back to the lock only on returning from the alarm app, which stop
        // followed by restart simulates.
        c.pause().stop().restart();
        assertBackToLock(c);
    }

    @Test
    public void otherCodes() {
        open(new Intent().putExtra("ACTIVITY_CALL", 8));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Code 7 forwards the "pendingIntent" extra. Here it targets PolicyActivity so the started
        // component can be checked. FLAG_IMMUTABLE is required for PendingIntents on recent
        // Android.
        PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(app, PolicyActivity.class), PendingIntent.FLAG_IMMUTABLE);
        open(new Intent().putExtra("ACTIVITY_CALL", 7).putExtra("pendingIntent", pi));
        assertEquals(PolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With no code, the activity goes straight back to the lock and starts no activity.
        ActivityController<HomeActivity> c = open(new Intent());
        assertBackToLock(c);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingEmergencyDialerReturnsToLock() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. Code 1 therefore cannot open an emergency dialer and must fall back
        // to the lock.
        shadowOf(app).checkActivities(true);
        assertBackToLock(open(new Intent().putExtra("ACTIVITY_CALL", 1)));
    }
}
