/*
 * Checks the permission gate screen and the notification-access guide it opens, under Robolectric.
 * Each test sets grants through shadows of the system services before building the activity. It
 * then reads row visibility in the fixed ROWS order and pops the intents the activity started.
 * Started intents come back most recent first, so each check consumes exactly the intent its own
 * click produced. The gate moves to the main screen and finishes only when every row is hidden,
 * and it checks this again on resume.
 */
package com.example.lockscreenios;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.example.lockscreenios.activity.MainActivity;
import com.example.lockscreenios.activity.NotificationPermissionActivity;
import com.example.lockscreenios.activity.PermissionActivity;
import com.example.lockscreenios.lock_service.IosMusicService;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.kyleduo.switchbutton.SwitchButton;
import com.nhmedia.ioslockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The permission gate and the notification-access guide. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Row ids in the order assertRows expects its visibility arguments: overlay, camera, system
     * settings, notification access, do-not-disturb.
     */
    private static final int[] ROWS = {R.id.ly_draw_over_other_app, R.id.ly_camera_access,
            R.id.ly_modify_system_settings, R.id.ly_notification_access, R.id.ly_do_not_disturb};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares each row's visibility with the argument at the same index, and the failure message
     * names that index; fewer than ROWS.length arguments throws ArrayIndexOutOfBoundsException.
     */
    private void assertRows(PermissionActivity activity, int... visibility) {
        for (int i = 0; i < ROWS.length; i++) assertEquals("row " + i, visibility[i], activity.findViewById(ROWS[i]).getVisibility());
    }

    /**
     * Pops the most recently started intent and returns its action; throws NullPointerException if
     * nothing was started.
     */
    private static String action(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getAction();
    }

    @Test
    public void showsEveryMissingGrantAndOpensItsSystemScreen() {
        // Marks the write-settings app op as errored so the system-settings row also counts as
        // missing; with no other grants every row is shown.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertRows(activity, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // Building the activity requests the phone-state permission at once, with request code 0,
        // before any row is clicked.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"}, request.requestedPermissions);
        // Discards the permission dialog's intent so later pops see only what the row clicks
        // start.
        shadow.getNextStartedActivity(); // the system's permission dialog

        activity.findViewById(R.id.ly_draw_over_other_app).performClick();
        // Peeking leaves the intent in place, so the next line pops this same intent and checks
        // its action.
        assertEquals("package:com.nhmedia.ioslockscreen", shadow.peekNextStartedActivity().getDataString());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, action(shadow));
        activity.findViewById(R.id.ly_modify_system_settings).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, action(shadow));
        // The camera row asks for the runtime permission in place, with request code 1, instead of
        // opening a settings screen.
        activity.findViewById(R.id.ly_camera_access).performClick();
        request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, request.requestedPermissions);
        // One click starts two screens: the notification listener settings, then the guide on top
        // of them.
        activity.findViewById(R.id.ly_notification_access).performClick();
        // Most recent first: the guide is started over the listener settings.
        assertEquals(NotificationPermissionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, action(shadow));
        activity.findViewById(R.id.ly_do_not_disturb).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, action(shadow));
        // While grants are missing, the gate stays open after every click.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hidesGrantedRowsAndMovesOnOnceAllGranted() {
        // Overlay, camera, phone state and storage are granted, so the first three rows hide and
        // nothing is requested or started on launch.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertRows(activity, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back from the system screens: notification listeners and do-not-disturb access granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, IosNotificationService.class).flattenToString() + ":"
                        + new ComponentName(app, IosMusicService.class).flattenToString());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Pausing and resuming makes the activity check the grants again; with all five rows
        // hidden it starts MainActivity and finishes.
        controller.pause().resume();
        assertRows(activity, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPhonePermissionOpensAppSettingsOnlyOnce() {
        // With a rationale due for phone state, launch sends the user to the app's details
        // settings instead of asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE", true);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, action(shadow));
        // The second resume must not open the details screen again, although the permission is
        // still missing.
        controller.pause().resume(); // back from the settings screen, still denied
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void notificationGuideShowsSwitchesOnAndCloses() {
        NotificationPermissionActivity guide = Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        assertTrue(((SwitchButton) guide.findViewById(R.id.sw_notification)).isChecked());
        assertTrue(((SwitchButton) guide.findViewById(R.id.sw_music_control)).isChecked());
        assertFalse(guide.isFinishing());
        // The guide finishes by itself after three seconds of main-looper time, and both switches
        // are checked from the start.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue("finishes when the finger animation ends", guide.isFinishing());
    }
}
