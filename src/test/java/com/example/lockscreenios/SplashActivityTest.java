/*
 * Runs the splash screen with the firebase.database.url property pointing at a local JSON file. It
 * checks what the screen copies into the "myPref" preferences, when it moves to GetStartActivity
 * and how the splash ad path delays that move. Each test names or writes the file, resets the
 * default FirebaseApp, builds the activity and advances the main looper clock. Settings are stored
 * within 1.9 s and navigation follows the 2 s delay. A failed read writes fixed fallback values,
 * and an offline start shows a blocking dialog instead.
 */
package com.example.lockscreenios;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.ads.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.nhmedia.ioslockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen, its remote settings and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * "myPref" with a capital P is a different file from the "mypref" used by the other screens.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);

    /**
     * Runs both before and after each test, so no URL or cached default app leaks between tests or
     * into other classes.
     */
    @Before
    @After
    public void resetDatabase() throws Exception {
        System.clearProperty("firebase.database.url");
        useDatabase(null);
    }

    /** The database stand-in keeps its default app (and URL) once made: drop it so the property counts. */
    private static void useDatabase(String url) throws Exception {
        // A null url only resets the default app, leaving the property as the caller cleared it.
        if (url != null) System.setProperty("firebase.database.url", url);
        Field field = FirebaseApp.class.getDeclaredField("defaultApp");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Writes a complete settings object, turning single quotes into double quotes; only
     * splash_app_open varies, as "0" or "1".
     */
    private static String database(String splashAppOpen) throws Exception {
        File file = File.createTempFile("database", ".json");
        // deleteOnExit removes the temp file when the JVM ends, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), ("{'fullShowValue':5,'nativeShowValue':2,'splash_app_open':'" + splashAppOpen
                + "','show_more_app':0,'appVersionCode':7,'updateApp':1,'google_fullscreen_id':'full',"
                + "'google_app_open_id':'open'}").replace('\'', '"').getBytes("UTF-8"));
        return file.getPath();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void onlineStoresSettingsAndMovesOnAfterTwoSeconds() throws Exception {
        useDatabase(database("0"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1.9 s the values are already stored, but nothing has been started and no dialog
        // shows.
        idle(1900);
        assertEquals(5, prefs.getInt("fullShowValue", 0));
        assertEquals(7, prefs.getInt("appVersionCode", 0));
        assertEquals("full", prefs.getString("google_fullscreen_id", null));
        assertEquals("open", prefs.getString("google_app_open_id", null));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // 1.9 s plus 0.8 s is 2.7 s in total, which passes the 2 s delay.
        idle(800);
        assertNull("no splash ad when splash_app_open is \"0\"", splash.timeoutTimer);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GetStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdIsLoadedShownAndDismissalGoesOn() throws Exception {
        useDatabase(database("1"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor stops at 1.8 s, short of the 2 s delay, so the next queued task is that delay.
        shadowOf(app.getMainLooper()).idleFor(1800, TimeUnit.MILLISECONDS);
        assertEquals("1", prefs.getString("splash_app_open", null));
        shadowOf(app.getMainLooper()).runOneTask(); // the 2 s delay: the ad path starts its timeout timer
        assertNotNull(splash.timeoutTimer);
        // Until the ad is dismissed, the activity reports the ad as not finished and starts
        // nothing.
        assertFalse(SplashActivity.getAdFinished(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A zero-length idle runs only tasks already due: the ad load cancels and clears the
        // timer, then the ad is shown and dismissed.
        idle(0); // loaded (timer cancelled), shown, dismissed
        assertNull(splash.timeoutTimer);
        idle(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GetStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Exactly one start follows the dismissal.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void absentNumericSettingKeepsItsValue() throws Exception {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // Only fullShowValue is present; every other key is missing from the object.
        Files.write(file.toPath(), "{\"fullShowValue\":5}".getBytes("UTF-8"));
        useDatabase(file.getPath());
        // A key missing from the object must not overwrite a stored number, so 9 survives while
        // fullShowValue becomes 5.
        prefs.edit().putInt("appVersionCode", 9).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2600);
        assertEquals(5, prefs.getInt("fullShowValue", 0));
        assertEquals(9, prefs.getInt("appVersionCode", 0));
        assertEquals(GetStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedReadStoresFallbackValues() throws Exception {
        // Pointing at a file that does not exist makes the read fail.
        useDatabase(new File("target/no-such-database.json").getAbsolutePath());
        // These earlier values show that the fallback overwrites them: 9 becomes 3, 1 and 9 become
        // 0, "1" becomes "0", and the ad ids return to the string resources.
        prefs.edit().putString("splash_app_open", "1").putInt("fullShowValue", 9).putInt("updateApp", 1)
                .putInt("appVersionCode", 9).putString("google_app_open_id", "x").apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The fallback is written by tasks already due, before any clock advance.
        idle(0);
        assertEquals("g-u", prefs.getString("fullShowSequence", null));
        assertEquals(3, prefs.getInt("fullShowValue", 0));
        assertEquals(1, prefs.getInt("nativeShowValue", 0));
        assertEquals(0, prefs.getInt("updateApp", -1));
        assertEquals(0, prefs.getInt("appVersionCode", -1));
        assertEquals("0", prefs.getString("splash_app_open", null));
        assertEquals(1, prefs.getInt("show_more_app", 0));
        assertEquals(app.getString(R.string.google_fullscreen_id), prefs.getString("google_fullscreen_id", null));
        assertEquals(app.getString(R.string.google_app_open_id), prefs.getString("google_app_open_id", null));
        idle(2600);
        assertEquals(GetStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseCloseEndsTheApp() {
        // No active network info means the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The dialog holds the app even after 5 s, well past the 2 s delay.
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Closing the dialog also finishes the splash.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }
}
