/*
 * Tests notifications posted to IosNotificationService and shown grouped by app in the theme X
 * lock screen's list, with view and delete actions. startLock builds the overlay and connects the
 * listener. post adds each notification to the listener's active list and fires its posted
 * callback. The lock screen answers actions by starting IosNotificationService with an intent.
 * deliverStartedServices replays those intents into onStartCommand and lays the overlay out again,
 * so the list rebinds. IosLockService.lockView and IosNotificationService.notifications are
 * static, so they are reset around every test.
 */
package com.example.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lockscreenios.activity.HomeActivity;
import com.example.lockscreenios.lock_service.IosLockService;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Posted notifications on the theme X lock screen, opened or dismissed from it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLockTest {
    /**
     * Application whose shadows record started services and activities and hold the installed
     * packages.
     */
    private Application app;
    /**
     * Listener built in startLock. post() and deliverStartedServices() both need it.
     */
    private IosNotificationService listener;

    @Before
    public void setUp() {
        // Paused choreographer: frame callbacks, such as the keypad shake, run only as idle calls
        // advance the clock.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        clearStatics();
        app = RuntimeEnvironment.getApplication();
        // Two labelled packages, so headers for other apps can show a label such as "Mail".
        install("com.example.mail", "Mail");
        install("com.example.chat", "Chat");
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registers the package with the package manager shadow so its label can be looked up.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The app keeps the overlay and the published list in static fields: none may pass to the next test. */
    @After
    public void clearStatics() {
        IosLockService.lockView = null;
        // A fresh list, not a cleared one, so no list object from the previous test is shared.
        IosNotificationService.notifications = new ArrayList<>();
    }

    private RecyclerView startLock(boolean passcode) {
        // A PIN is always stored. Only sb_simple_password decides whether the view action must
        // wait for it.
        app.getSharedPreferences("mypref", 0).edit().putBoolean("sb_themeX", true)
                .putString("password", "1234").putBoolean("sb_simple_password", passcode).apply();
        Robolectric.buildService(IosLockService.class, new Intent()).create().startCommand(0, 1);
        listener = Robolectric.buildService(IosNotificationService.class).create().get();
        // Connecting the listener as the system would after binding.
        listener.onListenerConnected();
        // The notification list inside the overlay.
        return IosLockService.lockView.findViewById(R.id.ios_recycleview);
    }

    private StatusBarNotification post(String pkg, int id, String title, long time) {
        return post(pkg, id, title, time, true);
    }

    private StatusBarNotification post(String pkg, int id, String title, long time, boolean withIntent) {
        // The small icon is set so Notification.Builder accepts the notification.
        Notification.Builder builder = new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_music_thumb)
                .setContentTitle(title).setContentText(title + " text");
        if (withIntent) {
            // The id serves as both request code and action suffix, so each notification gets its
            // own PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(app, id, new Intent("open" + id), PendingIntent.FLAG_IMMUTABLE));
        }
        Notification n = builder.build();
        // The last argument is the post time, which the list uses to order apps and rows.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, n, Process.myUserHandle(), null, time);
        // Adding to the shadow's active list first means getActiveNotifications already includes
        // it when the posted callback runs.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    /**
     * Lets the broadcast reach the lock screen (past the overlay window's traversal barrier, which
     * the paused choreographer holds until time moves), then lays the overlay out so the list binds.
     */
    private static void layout() {
        layout(1080, 1920);
    }

    private static void layout(int width, int height) {
        // Idling first lets the lock screen receive the update before the list is measured.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View root = IosLockService.lockView;
        // An exact measure and layout at a fixed size make the RecyclerView create its child rows,
        // which getChildAt reads.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Delivers every intent the lock screen sent to the listener, as Android would. */
    private void deliverStartedServices() {
        Intent intent;
        // Drains every start recorded since the last call. Each must target IosNotificationService
        // and is handed to the listener as Android would.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(IosNotificationService.class.getName(), intent.getComponent().getClassName());
            listener.onStartCommand(intent, 0, 1);
        }
        layout();
    }

    private void assertOpened(StatusBarNotification sbn) {
        deliverStartedServices();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(7, home.getIntExtra("ACTIVITY_CALL", 0));
        // assertSame proves that HomeActivity receives the notification's own content intent
        // object.
        assertSame(sbn.getNotification().contentIntent, home.getParcelableExtra("pendingIntent"));
    }

    @Test
    public void postedNotificationShowsUnderItsAppAndViewActionOpensIt() {
        RecyclerView rv = startLock(false);
        StatusBarNotification sbn = post(app.getPackageName(), 1, "Hello", System.currentTimeMillis());
        layout();
        // Two rows: the app's header, then its one notification.
        assertEquals(2, rv.getChildCount());
        assertEquals(app.getString(R.string.app_name), text(rv, 0, R.id.tv_category));
        assertEquals("Hello", text(rv, 1, R.id.tv_itemtitle));
        assertEquals("Hello text", text(rv, 1, R.id.tv_itemcontent));
        // A notification from this app shows the app's own name as its package label.
        assertEquals(app.getString(R.string.app_name), text(rv, 1, R.id.tv_item_packagename));

        rv.getChildAt(1).findViewById(R.id.ios_notification_viewaction).performClick();
        assertOpened(sbn);
    }

    @Test
    public void viewActionWaitsForTheRightPasscode() {
        RecyclerView rv = startLock(true);
        StatusBarNotification sbn = post(app.getPackageName(), 1, "Hello", System.currentTimeMillis());
        layout();
        rv.getChildAt(1).findViewById(R.id.ios_notification_viewaction).performClick();
        // With the passcode on, the view action sends nothing until the screen is unlocked.
        assertNull(shadowOf(app).getNextStartedService());

        layout();
        GridView keypad = IosLockService.lockView.findViewById(R.id.ios_pass_code_gridview);
        int[] wrong = {3, 3, 3, 3}, right = {0, 1, 2, 3}; // key positions: 0-8 are digits 1-9
        for (int key : wrong) touch(keypad.getChildAt(key));
        // Twenty 16 ms steps give 320 ms of frames, enough for the wrong-PIN shake and reset to
        // finish.
        for (int frame = 0; frame < 20; frame++) { // the shake, frame by frame, then the reset
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertNull(shadowOf(app).getNextStartedService());
        // Positions 0 to 3 enter 1234, the stored PIN. That releases the pending open.
        for (int key : right) touch(keypad.getChildAt(key));
        assertOpened(sbn);
    }

    @Test
    public void viewActionOnANotificationWithoutContentIntentOpensNothing() {
        RecyclerView rv = startLock(false);
        post(app.getPackageName(), 1, "Backup", System.currentTimeMillis(), false);
        layout();
        rv.getChildAt(1).findViewById(R.id.ios_notification_viewaction).performClick();
        deliverStartedServices();
        assertNull(shadowOf(app).getNextStartedActivity());
        // A notification with no content intent opens nothing and stays in the list.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void longListScrollsToItsLastRowWhichCanBeCleared() {
        RecyclerView rv = startLock(false);
        long now = System.currentTimeMillis();
        String[] apps = {app.getPackageName(), "com.example.mail", "com.example.chat"};
        for (int i = 0; i < 9; i++) {
            // Trace: N0 to N8 are posted 9 minutes to 1 minute ago, rotating over three apps. Chat
            // holds the newest, N8, so it comes first. Mail follows, then this app with N6, N3,
            // N0. That gives 3 headers plus 9 rows, 12 in all, with N0 last.
            post(apps[i % 3], i + 1, "N" + i, now - 60000 * (9 - i));
        }
        // A phone-sized overlay, so the twelve rows are taller than the scroll view.
        layout(411, 891);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(12, rv.getChildCount());

        ScrollView scroll = IosLockService.lockView.findViewById(R.id.ios_scroll);
        // Scrolls to the bottom: content height minus viewport height.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        View last = rv.getChildAt(11);
        Rect lastRow = new Rect(0, 0, last.getWidth(), last.getHeight());
        // Converts the last row's bounds into the scroll view's coordinates to check that it is
        // fully on screen.
        scroll.offsetDescendantRectToMyCoords(last, lastRow);
        assertTrue(lastRow.top >= scroll.getScrollY() && lastRow.bottom <= scroll.getScrollY() + scroll.getHeight());
        assertEquals("N0", text(rv, 11, R.id.tv_itemtitle));

        last.findViewById(R.id.ios_notification_deleteaction).performClick();
        deliverStartedServices();
        assertEquals(11, rv.getAdapter().getItemCount());
        // Clearing one row also cancels it at the listener: 9 - 1 = 8 active.
        assertEquals(8, listener.getActiveNotifications().length);
    }

    private static void touch(View key) {
        long now = SystemClock.uptimeMillis();
        // Down then up at (5,5) inside the key, because the keypad reacts to touch events, not
        // performClick.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void deleteActionAndHeaderClearRemoveNotifications() {
        RecyclerView rv = startLock(false);
        long now = System.currentTimeMillis();
        // Trace: Old at -60 s and New at now belong to this app, and Mail is at -30 s. This app's
        // newest is the newest overall, so its group comes first: header, New, Old, then the Mail
        // header and row, 5 rows.
        post(app.getPackageName(), 1, "Old", now - 60000);
        post("com.example.mail", 2, "Mail", now - 30000);
        post(app.getPackageName(), 3, "New", now);
        layout();
        // newest app first, each header followed by its app's notifications, newest first
        assertEquals(5, rv.getChildCount());
        assertEquals("New", text(rv, 1, R.id.tv_itemtitle));
        assertEquals("Old", text(rv, 2, R.id.tv_itemtitle));
        assertEquals("Mail", text(rv, 3, R.id.tv_category));

        // Deleting New leaves this app's newest at -60 s, older than Mail's -30 s, so the groups
        // swap order.
        rv.getChildAt(1).findViewById(R.id.ios_notification_deleteaction).performClick();
        deliverStartedServices();
        // the app's newest left is now older than Mail's notification, so Mail comes first
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Mail", text(rv, 0, R.id.tv_category));
        assertEquals("Old", text(rv, 3, R.id.tv_itemtitle));

        // Row 2 is now this app's header. Its clear button removes the whole group, leaving Mail's
        // header and row and one active notification.
        rv.getChildAt(2).findViewById(R.id.ib_category_icon).performClick();
        deliverStartedServices();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Mail", text(rv, 0, R.id.tv_category));
        assertEquals("Mail", text(rv, 1, R.id.tv_itemtitle));
        assertEquals(1, listener.getActiveNotifications().length);
    }
}

