/*
 * Tests IosMusicService following the active media session and IosLockService's theme X overlay
 * showing that track. The two services share state only through static fields: IosMusicService's
 * track and playback fields and IosLockService.lockView. For that reason clearStatics runs both
 * before and after each test. A typical test starts the lock service, creates the music service,
 * and makes a fake session active through the MediaSessionManager shadow. It then idles the main
 * looper so the posted updates reach the overlay's text views.
 */
package com.example.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.lockscreen.ui2.LockScreenController;
import com.example.lockscreenios.lock_service.IosLockService;
import com.example.lockscreenios.lock_service.IosMusicService;
import com.nhmedia.ioslockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The active media session on the theme X lock screen's music panel and the control center. */
@RunWith(RobolectricTestRunner.class)
public class MusicLockTest {

    /**
     * Application used for preferences and system services. Its shadows hold the registered
     * sessions and the media keys dispatched.
     */
    private Application app;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks run only as idle calls advance the looper
        // clock.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        // Running clearStatics here too wipes any state that an earlier test class left in the
        // shared statics.
        clearStatics();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app keeps the overlay and the music state in static fields: none may pass to the next test. */
    @After
    public void clearStatics() {
        IosLockService.lockView = null;
        IosMusicService.playbackState = PlaybackState.STATE_STOPPED;
        IosMusicService.metadata = null;
        IosMusicService.transportControls = null;
        IosMusicService.trackTitle = null;
        IosMusicService.artistName = null;
        IosMusicService.trackDuration = 0;
        IosMusicService.playbackPosition = 0;
    }

    private IosLockService startLock(boolean musicControl) {
        // apply() updates the in-memory preferences at once, so the service created on the next
        // line already reads them.
        app.getSharedPreferences("mypref", 0).edit().putBoolean("sb_themeX", true).putBoolean("sb_music_control", musicControl).apply();
        // Creating the service and delivering one start command, with startId 1, builds the
        // overlay into IosLockService.lockView.
        return Robolectric.buildService(IosLockService.class, new Intent()).create().startCommand(0, 1).get();
    }

    /** A player's session, playing the given track, made active. */
    private MediaController play(String title, String artist) {
        // A real session's controller. Its shadow lets the test set the state and metadata and
        // fire the callbacks a player would.
        MediaController player = new MediaSession(app, "player").getController();
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(player).setMetadata(track(title, artist));
        // Registering the controller makes getActiveSessions return it, which is how the music
        // service finds the player.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
        return player;
    }

    private static MediaMetadata track(String title, String artist) {
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).putLong(MediaMetadata.METADATA_KEY_DURATION, 245000).build();
    }

    private static String text(int id) {
        return ((TextView) IosLockService.lockView.findViewById(id)).getText().toString();
    }

    private static int panel() {
        // Visibility of the music panel inside the current overlay. This needs startLock to have
        // run first.
        return IosLockService.lockView.findViewById(R.id.ios_music_panel).getVisibility();
    }

    private static void idle() {
        // 100 ms of idle time runs the updates the services post to the main looper.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void activeSessionShowsOnLockScreenAndControlCenterWhoseButtonsSendMediaKeys() {
        IosLockService lock = startLock(true);
        Robolectric.buildService(IosMusicService.class).create();
        MediaController player = play("Song", "Band");
        idle();
        assertEquals("Song", IosMusicService.trackTitle);
        assertEquals("Band", IosMusicService.artistName);
        assertEquals(View.VISIBLE, panel());
        assertEquals("Song", text(R.id.ios_music_songtext));
        assertEquals("Band", text(R.id.ios_music_bandtext));

        // Moving the theme X view into the control center state fills its music title and
        // subtitle.
        lock.themeXView.onStateChanged(LockScreenController.LockState.LOCK_CONTROL_CENTER);
        assertEquals("Song", text(R.id.tv_control_center_music_title));
        // Fires the metadata callbacks registered on the controller, as if the player had changed
        // track.
        shadowOf(player).executeOnMetadataChanged(track("Next", "Other"));
        idle();
        assertEquals("Next", text(R.id.ios_music_songtext));
        assertEquals("Other", text(R.id.ios_music_bandtext));
        assertEquals("Next", text(R.id.tv_control_center_music_title));
        assertEquals("Other", text(R.id.tv_control_center_music_subtitle));

        int[] buttons = {R.id.ios_music_previousbtn, R.id.ios_music_playbtn, R.id.ios_music_nextbtn,
                R.id.iv_control_center_music_previous, R.id.iv_control_center_music_play, R.id.iv_control_center_music_next};
        // Clicks previous, play and next on the lock panel, then the same three in the control
        // center.
        for (int id : buttons) {
            IosLockService.lockView.findViewById(id).performClick();
        }
        // AudioManager hands them to the system, which routes them to the active session
        List<String> expected = new ArrayList<>(), sent = new ArrayList<>();
        for (KeyEvent key : shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents()) {
            sent.add((key.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + key.getKeyCode());
        }
        // Each click is expected to dispatch a key down followed by a key up. The same three keys
        // repeat for the two panels, giving twelve events in order.
        for (int round = 0; round < 2; round++) {
            for (int key : new int[] {KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT}) {
                expected.add("down " + key);
                expected.add("up " + key);
            }
        }
        assertEquals(expected, sent);
    }

    @Test
    public void trackTimesIgnoreAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata's offset is UTC+5:30. A time formatter that applied the default zone to a
        // duration would shift the minutes by 30.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // The statics are set before the lock starts, so the overlay it builds reads a paused
            // track with no session at all.
            IosMusicService.playbackState = PlaybackState.STATE_PAUSED;
            IosMusicService.trackDuration = 245000;
            IosMusicService.playbackPosition = 65000;
            startLock(true);
            assertEquals("01:05", text(R.id.ios_music_start_time));
            // Trace: 65000 ms is 01:05 elapsed. 245000 - 65000 = 180000 ms remains, shown as "-
            // 03:00".
            assertEquals("- 03:00", text(R.id.ios_music_end_time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void panelNeedsMusicControlAndALiveSession() {
        MediaController player = play("Song", "Band");
        // The service is created after the session is already active, so it is expected to pick
        // the track up when created, not from a callback.
        Robolectric.buildService(IosMusicService.class).create(); // the session was already active
        IosLockService lock = startLock(false);
        idle();
        assertEquals("Song", IosMusicService.trackTitle);
        // With music control off, the panel stays hidden even though the track is known.
        assertEquals(View.GONE, panel());

        app.getSharedPreferences("mypref", 0).edit().putBoolean("sb_music_control", true).apply();
        // A second start command makes the service read the preference again and show the panel.
        lock.onStartCommand(new Intent(), 0, 2);
        assertEquals(View.VISIBLE, panel());
        assertEquals("Song", text(R.id.ios_music_songtext));

        // When the session is destroyed, the track is cleared and the panel hidden.
        shadowOf(player).executeOnSessionDestroyed();
        idle();
        assertNull(IosMusicService.trackTitle);
        assertEquals(View.GONE, panel());
    }

    @Test
    public void anOldSessionNoLongerFollowedChangesNothing() {
        MediaController old = play("Old", "Band");
        Robolectric.buildService(IosMusicService.class).create();
        // Removing the old controller and registering a new one makes the new session the active
        // one. Callbacks still fired by the old controller must then change nothing.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).clearControllers();
        play("New", "Other");
        shadowOf(old).executeOnMetadataChanged(track("Stale", "Band"));
        idle();
        assertEquals("New", IosMusicService.trackTitle);
    }

    @Test
    public void aClearedPlaybackStateKeepsTheTrack() {
        MediaController player = play("Song", "Band");
        Robolectric.buildService(IosMusicService.class).create();
        // A null playback state keeps the current track rather than clearing it.
        shadowOf(player).executeOnPlaybackStateChanged(null);
        idle();
        assertEquals("Song", IosMusicService.trackTitle);
    }

    /** Without notification access the system refuses the media sessions. */
    @Implements(MediaSessionManager.class)
    public static class NoNotificationAccess extends ShadowMediaSessionManager {
        @Implementation
        protected List<MediaController> getActiveSessions(ComponentName notificationListener) {
            // Throws as the system does when the app lacks notification access.
            throw new SecurityException("Missing permission to control media.");
        }
    }

    @Test
    @Config(shadows = NoNotificationAccess.class)
    public void startWithoutNotificationAccessKeepsTheService() {
        // Start must not crash, and playback stays at the stopped value set in clearStatics.
        Robolectric.buildService(IosMusicService.class).create().startCommand(0, 1);
        assertEquals(PlaybackState.STATE_STOPPED, IosMusicService.playbackState);
    }
}
