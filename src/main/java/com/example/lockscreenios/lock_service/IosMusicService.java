/*
 * Uses notification-listener access to follow one media session and publish its state. onCreate
 * registers a listener for active-session changes and picks a controller at once. onStartCommand
 * tries again while none is followed, and the shared controller callback feeds metadata and
 * playback changes in. The main paths end in updateMediaInfo, which fills the static playback,
 * track and art fields from the followed controller and sends the MEDIA_UPDATE broadcast.
 * activeController, controllerCallback and transportControls must stay in step: each switch
 * unregisters the single callback from the old controller before registering it on the new one.
 */
package com.example.lockscreenios.lock_service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.List;
import java.util.Objects;

public class IosMusicService extends NotificationListenerService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {
  /**
   * The static fields below are the published state, rewritten by updateMediaInfo and the
   * callbacks.
   */
  public static int playbackState = PlaybackState.STATE_STOPPED;
  public static long playbackPosition = 0L;
  public static MediaMetadata metadata = null;
  public static long trackDuration = 0L;
  public static MediaController.TransportControls transportControls = null;
  public static String artistName = null;
  public static String trackTitle = null;
  public static String albumName = null;
  public static Bitmap albumArt = null;
  public MediaSessionManager sessionManager = null;
  public ComponentName componentName = null;
  public MediaController activeController = null;

  /**
   * A single callback instance, created lazily by ensureCallback, is moved from controller to
   * controller.
   */
  public MediaController.Callback controllerCallback = null;
  public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {

  }

  @Override
  public IBinder onBind(Intent intent) {
    return super.onBind(intent);
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onCreate() {
    super.onCreate();
    // getActiveSessions and the listener take this service's own component. Without notification
    // access they throw SecurityException, which is swallowed below.
    componentName = new ComponentName(this, IosMusicService.class);
    sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
    try {
      sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
          // The shared callback leaves the controller followed so far before one is picked anew.
          if (activeController != null) {
            activeController.unregisterCallback(controllerCallback);
          }
          // pickActiveController also sets or clears transportControls, which updateMediaInfo
          // checks.
          activeController = pickActiveController(controllers);
          if (activeController == null) {
            // With no session left, the state becomes stopped and metadata is cleared, so
            // updateMediaInfo blanks the track fields.
            playbackState = PlaybackState.STATE_STOPPED;
            metadata = null;
            updateMediaInfo();
          } else {
            ensureCallback();
            activeController.registerCallback(controllerCallback);
            metadata = activeController.getMetadata();
            // The position restarts at 0 for a newly followed session until its callback reports
            // one.
            playbackPosition = 0;
            updateMediaInfo();
          }
        }
      };
      sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);
      List<MediaController> activeControllers = sessionManager.getActiveSessions(componentName);
      activeController = pickActiveController(activeControllers);
      if (activeController != null) {
        ensureCallback();
        activeController.registerCallback(controllerCallback);
        metadata = activeController.getMetadata();
        activeController.getSessionToken();
        playbackPosition = 0;
        updateMediaInfo();
      }
    } catch (SecurityException e) {
    } finally {
      // This block runs even after a SecurityException, so a MEDIA_UPDATE broadcast is sent either
      // way.
      playbackPosition = 0;
      updateMediaInfo();
    }
  }

  @Override
  public void onDestroy() {
    // Static state outlives the service, so playback is reset to stopped and the controls are
    // dropped.
    playbackState = PlaybackState.STATE_STOPPED;
    if (activeController != null) {
      activeController.unregisterCallback(controllerCallback);
    }
    activeController = null;
    transportControls = null;
    // The listener added in onCreate is removed using the same instance.
    sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // If a controller is already followed, there is nothing to do. The return value 1 is
    // START_STICKY.
    if (activeController != null) {
      return 1;
    }
    // As in onCreate, a SecurityException (no notification access) is swallowed, and the finally
    // block still publishes the reset state.
    try {
      List<MediaController> activeControllers = sessionManager.getActiveSessions(componentName);
      activeController = pickActiveController(activeControllers);
      if (activeController != null) {
        ensureCallback();
        activeController.registerCallback(controllerCallback);
        metadata = activeController.getMetadata();
      }
    } catch (SecurityException e) {
    } finally {
      playbackPosition = 0;
      updateMediaInfo();
    }
    return 1;
  }

  @Override
  public void onNotificationPosted(StatusBarNotification sbn) {

  }

  @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {

  }

  @SuppressLint("WrongConstant")
  public final void updateMediaInfo() {
    // The controller's current state overrides the cached one whenever the controller reports one.
    if (activeController != null) {
      if (activeController.getPlaybackState() != null) playbackState = Objects.requireNonNull(activeController.getPlaybackState()).getState();
    }

    // Without a controller, metadata or transport controls, or when stopped, only the broadcast is
    // sent. The track fields are blanked only when metadata is null, so a stopped session that
    // still has metadata keeps its last title.
    if (activeController == null || metadata == null || transportControls == null || playbackState == PlaybackState.STATE_STOPPED) {
      if (metadata == null) {
        artistName = null;
        albumName = null;
        trackTitle = null;
        albumArt = null;
      }
      sendBroadcast(new Intent("com.lockscreenios.MEDIA_UPDATE"));
      return;
    }

    try {
      // The duration is read inside try, and a failure keeps the previous value.
      trackDuration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Art falls back from ART to ALBUM_ART to DISPLAY_ICON, and it can still end up null.
    albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
    if (albumArt == null) {
      albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
    }
    if (albumArt == null) {
      albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
    }
    artistName = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
    trackTitle = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
    if (trackTitle == null) {
      trackTitle = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
    }
    albumName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
    // The artist falls back through album artist, author, display subtitle, writer and composer,
    // and finally to an empty string.
    if (artistName == null) {
      artistName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
    }
    if (artistName == null) {
      artistName = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
    }
    if (artistName == null) {
      artistName = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
    }
    if (artistName == null) {
      artistName = metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
    }
    if (artistName == null) {
      artistName = metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
    }
    if (artistName == null) {
      artistName = "";
    }
    if (trackTitle == null) {
      trackTitle = "";
    }
    if (albumName == null) {
      albumName = "";
    }
    // A missing or empty album is shown as the device model. For example, metadata with no album
    // key yields Build.MODEL.
    if (albumName.equals("")) {
      albumName = Build.MODEL;
    }

    sendBroadcast(new Intent("com.lockscreenios.MEDIA_UPDATE"));
  }

  /**
   * Creates the controller callback once; it refreshes the shared media info
   * whenever the followed session changes.
   */
  public void ensureCallback() {
    // The callback is built only once, so the instance registered on a controller is the same one
    // later unregistered from it.
    if (controllerCallback == null) {
      controllerCallback = new MediaController.Callback() {
        @Override
        public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
          super.onAudioInfoChanged(info);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
          super.onExtrasChanged(extras);
        }

        @Override
        public void onMetadataChanged(MediaMetadata meta) {
          super.onMetadataChanged(meta);
          metadata = meta;
          updateMediaInfo();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
          super.onPlaybackStateChanged(state);
          // A cleared (null) state keeps the last known one.
          if (state != null) {
            playbackState = state.getState();
            playbackPosition = state.getPosition();
          }
          updateMediaInfo();
        }

        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> queue) {
          super.onQueueChanged(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
          super.onQueueTitleChanged(title);
        }

        @Override
        public void onSessionDestroyed() {
          // The followed session is gone, so the controller, controls and metadata are cleared,
          // and the update blanks the track fields.
          super.onSessionDestroyed();
          activeController = null;
          transportControls = null;
          metadata = null;
          playbackState = PlaybackState.STATE_STOPPED;
          playbackPosition = 0;
          updateMediaInfo();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
          // Any session event resets the position to 0 before refreshing.
          super.onSessionEvent(event, extras);
          playbackPosition = 0;
          updateMediaInfo();
        }
      };
    }
  }

  /**
   * Picks the controller to follow and stores its transport controls.
   */
  public final MediaController pickActiveController(List<MediaController> controllers) {
    MediaController controller = null;
    // The first controller reporting STATE_PLAYING wins. For example, [paused A, playing B,
    // playing C] returns B. Null entries and entries without a playback state are passed over.
    for (int i = 0; i < controllers.size(); i++) {
      controller = controllers.get(i);
      if (controller != null && controller.getPlaybackState() != null) {
        if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
          transportControls = controller.getTransportControls();
          return controller;
        }
      }
    }

    // With none playing, the first controller of a non-empty list is the one returned, and its
    // transport controls are stored.
    if (controllers.size() > 0) {
      controller = controllers.get(0);
      transportControls = controller.getTransportControls();
    }
    // An empty list leaves controller null. The controls are then cleared and the state set to
    // stopped.
    if (controller != null) {
      return controller;
    } else {
      transportControls = null;
      playbackState = PlaybackState.STATE_STOPPED;
    }

    return controller;
  }
}
