/*
 * Shows a full-screen lock overlay through the window manager and drives it from the service
 * lifecycle. onCreate prepares the preferences, the call-state receiver, the flash helper and the
 * window layout, all of which loadSettings needs before it can build and add the theme view.
 * onStartCommand then loads settings and decides whether the overlay is visible. The theme views
 * call back through PlaybackControl to drag, snap back or unlock the overlay and to switch the
 * torch. Visibility is shared state: visibilityState holds what the overlay should show, inCall
 * overrides it during a call, and lastScreenOffTime records the last hide so that a start right
 * after it stays hidden.
 */
package com.example.lockscreenios.lock_service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.callback.PlaybackControl;
import app.callback.PreferenceSink;
import app.callback.ScreenStateListener;
import app.flash.FlashController;
import app.lockscreen.ui2.IndicatorRunnable;
import app.lockscreen.ui2.IosThemeView;
import app.lockscreen.ui2.LockScreenController;

import com.nhmedia.ioslockscreen.R;

import java.util.Objects;

public class IosLockService extends Service implements PlaybackControl {

  /**
   * Root of the overlay attached to the window manager. It is null before the first loadSettings
   * and after onDestroy.
   */
  public static View lockView;
  public BroadcastReceiver phoneStateReceiver;
  public FlashController cameraHelper;
  /**
   * True from ringing or off-hook until idle. While it is set, onStartCommand keeps the overlay
   * invisible.
   */
  public boolean inCall = false;
  public WindowManager windowManager;
  public WindowManager.LayoutParams layoutParams;
  public LockScreenController themeXView;
  public IosThemeView theme8View;
  public boolean unlockSoundEnabled = false;
  public boolean musicControlEnabled = true;
  public boolean simplePasswordEnabled = false;
  public boolean batteryPercentageEnabled = true;
  public boolean notificationsVisible = false;
  public boolean use24HourTime = true;
  public boolean unlockPasswordEnabled = true;
  public boolean appleWallpaperEnabled = true;
  public boolean vibrationEnabled = false;
  public String wallpaperName = "";
  public String carrierName = "";
  public String password = "";
  public String slideUnlockText = "";
  public String swipeUnlockText = "";
  /**
   * The visibility the overlay should have outside a call. The phone receiver restores it on idle.
   */
  public int visibilityState = View.VISIBLE;
  public SharedPreferences preferences;
  /**
   * Wall-clock time of the last hideLockScreen call, compared against the start time in
   * onStartCommand.
   */
  public long lastScreenOffTime = 0;
  /**
   * Whichever of themeXView or theme8View is live. Every setting is pushed through it.
   */
  public PreferenceSink currentLockView;
  /**
   * Null until loadSettings first runs. Afterwards it is true for the LockScreenController theme
   * and false for IosThemeView.
   */
  public Boolean themeXSelected = null;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void dragBy(float dy) {
    // Example: y at -100 and dy of 150 gives 50, which is clamped to 0.
    int y = (int) (lockView.getY() + dy);
    // The view may only be dragged upwards.
    if (y > 0) {
      y = 0;
    }
    lockView.setY((float) y);
  }

  @Override
  public boolean checkFlashlightOn() {
    return cameraHelper.isFlashOn();
  }

  @Override
  public void unlock() {
    hideLockScreen();
  }

  @Override
  public void turnOffFlashlight() {
    cameraHelper.turnOff();
  }

  /**
   * Reads the helper's flag field directly, while checkFlashlightOn asks isFlashOn().
   */
  @Override
  public boolean isFlashlightOn() {
    return cameraHelper.flashOn;
  }

  @Override
  public void turnOnFlashlight() {
    cameraHelper.turnOn();
  }

  /**
   * Empty hook, called after an init start and after the overlay snaps back.
   */
  public void onUnlocked() {
  }

  public class PhoneStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
      // requireNonNull throws if the broadcast carries no extras. A missing state extra is simply
      // ignored.
      String state = Objects.requireNonNull(intent.getExtras()).getString("state");
      if (state != null) {
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
          inCall = false;
          // The overlay is shown again only if it was meant to be visible, so one dismissed before
          // the call stays hidden.
          if (lockView != null && visibilityState == View.VISIBLE) {
            lockView.setVisibility(View.VISIBLE);
          }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
          inCall = true;
          if (lockView != null) {
            lockView.setVisibility(View.INVISIBLE);
          }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
          // Ringing hides the overlay the same way off-hook does.
          inCall = true;
          if (lockView != null) {
            lockView.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * The first call (themeXSelected null) or a theme switch rebuilds the view and applies every setting.
   * Otherwise only the values that changed are pushed to the existing view.
   */
  public void loadSettings() {
    boolean newSimplePasswordEnabled = preferences.getBoolean("sb_simple_password", false);
    boolean newUnlockPasswordEnabled = preferences.getBoolean("sb_unlock_password", false);
    // The preference is stored as "hide content", so its value is inverted here.
    boolean newNotificationsVisible = !preferences.getBoolean("sb_hide_content", false);
    boolean newMusicControlEnabled = preferences.getBoolean("sb_music_control", true);
    boolean newVibrationEnabled = preferences.getBoolean("sb_vibration", false);
    boolean newUnlockSoundEnabled = preferences.getBoolean("sb_unlock_sound", false);
    boolean newUse24HourTime = preferences.getBoolean("sb_24h_time", true);
    boolean newBatteryPercentageEnabled = preferences.getBoolean("sb_battery_percentage", true);
    boolean newAppleWallpaperEnabled = preferences.getBoolean("is_apple_wallpaper", true);
    // A one-shot flag. It is cleared at once, so only this call forces a wallpaper reload, even
    // when the wallpaper name is unchanged.
    boolean isSelectedImageChange = preferences.getBoolean("is_change_gallery_img", false);
    if (isSelectedImageChange) {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("is_change_gallery_img", false);
      editor.apply();
    }
    String newWallpaperName = preferences.getString("wallpaper_name", "wallpaper_1.jpg");
    String newPassword = preferences.getString("password", "");
    String newSwipeUnlockText = preferences.getString("swipe_unlock_text", getString(R.string.swipe_to_unlock));
    String newSlideUnlockText = preferences.getString("slide_unlock_text", getString(R.string.slide_to_unlock));
    String newCarrierName = preferences.getString("sim_name", getString(R.string.carrier));
    boolean themeChanged = false;
    // On the first call the theme counts as changed, which sends control into the full rebuild
    // branch.
    if (themeXSelected == null) {
      themeXSelected = preferences.getBoolean("sb_themeX", true);
      themeChanged = true;
    } else {
      boolean newTheme = preferences.getBoolean("sb_themeX", true);
      if (newTheme != themeXSelected) {
        themeChanged = true;
        themeXSelected = newTheme;
      }
    }
    if (themeChanged) {
      // A rebuild copies every new value, since the fresh view carries none of the old settings.
      simplePasswordEnabled = newSimplePasswordEnabled;
      unlockPasswordEnabled = newUnlockPasswordEnabled;
      notificationsVisible = newNotificationsVisible;
      musicControlEnabled = newMusicControlEnabled;
      vibrationEnabled = newVibrationEnabled;
      unlockSoundEnabled = newUnlockSoundEnabled;
      use24HourTime = newUse24HourTime;
      batteryPercentageEnabled = newBatteryPercentageEnabled;
      appleWallpaperEnabled = newAppleWallpaperEnabled;
      wallpaperName = newWallpaperName;
      password = newPassword;
      swipeUnlockText = newSwipeUnlockText;
      slideUnlockText = newSlideUnlockText;
      carrierName = newCarrierName;
      // The old root must leave the window manager before lockView is pointed at the new one, or
      // it would stay attached.
      if (lockView != null) {
        windowManager.removeView(lockView);
      }
      // Only one theme view is kept. The other one is released and dropped.
      if (themeXSelected) {
        themeXView = new LockScreenController(this, this);
        currentLockView = themeXView;
        lockView = themeXView.root;
        if (theme8View != null) {
          theme8View.release();
          theme8View = null;
        }
      } else {
        if (themeXView != null) {
          themeXView.release();
          themeXView = null;
        }
        theme8View = new IosThemeView(this, this);
        currentLockView = theme8View;
        lockView = theme8View.rootView;
      }
      currentLockView.setSimplePasscodeEnabled(simplePasswordEnabled);
      currentLockView.setNotificationUnlockEnabled(unlockPasswordEnabled);
      currentLockView.setNotificationsVisible(notificationsVisible);
      currentLockView.setMusicControlEnabled(musicControlEnabled);
      currentLockView.setVibrationEnabled(vibrationEnabled);
      currentLockView.setUnlockSoundEnabled(unlockSoundEnabled);
      currentLockView.setUse24HourClock(use24HourTime);
      currentLockView.setBatteryPercentageVisible(batteryPercentageEnabled);
      currentLockView.setWallpaper(wallpaperName, appleWallpaperEnabled);
      currentLockView.setPassword(password);
      currentLockView.setSwipeUnlockText(swipeUnlockText);
      currentLockView.setSlideUnlockText(slideUnlockText);
      currentLockView.setCarrierName(carrierName);
      // The view is attached only after every setter above has run.
      windowManager.addView(lockView, layoutParams);
      // Immersive sticky fullscreen with hidden system bars.
      lockView.setSystemUiVisibility(5895);
      // Any change to system UI visibility, such as bars revealed by a swipe, reapplies the same
      // flags.
      lockView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          lockView.setSystemUiVisibility(5895);
        }
      });
    } else {
      // Each setting is pushed only when it differs from the cached copy, so unchanged setters are
      // not called again.
      if (simplePasswordEnabled != newSimplePasswordEnabled) {
        simplePasswordEnabled = newSimplePasswordEnabled;
        currentLockView.setSimplePasscodeEnabled(simplePasswordEnabled);
      }
      if (unlockPasswordEnabled != newUnlockPasswordEnabled) {
        unlockPasswordEnabled = newUnlockPasswordEnabled;
        currentLockView.setNotificationUnlockEnabled(unlockPasswordEnabled);
      }
      if (notificationsVisible != newNotificationsVisible) {
        notificationsVisible = newNotificationsVisible;
        currentLockView.setNotificationsVisible(notificationsVisible);
      }
      if (musicControlEnabled != newMusicControlEnabled) {
        musicControlEnabled = newMusicControlEnabled;
        currentLockView.setMusicControlEnabled(musicControlEnabled);
      }
      if (vibrationEnabled != newVibrationEnabled) {
        vibrationEnabled = newVibrationEnabled;
        currentLockView.setVibrationEnabled(vibrationEnabled);
      }
      if (unlockSoundEnabled != newUnlockSoundEnabled) {
        unlockSoundEnabled = newUnlockSoundEnabled;
        currentLockView.setUnlockSoundEnabled(unlockSoundEnabled);
      }
      if (use24HourTime != newUse24HourTime) {
        use24HourTime = newUse24HourTime;
        currentLockView.setUse24HourClock(use24HourTime);
      }
      if (batteryPercentageEnabled != newBatteryPercentageEnabled) {
        batteryPercentageEnabled = newBatteryPercentageEnabled;
        currentLockView.setBatteryPercentageVisible(batteryPercentageEnabled);
      }
      // The wallpaper is reapplied when either wallpaper value changed or the one-shot gallery
      // flag read above was true.
      if (appleWallpaperEnabled != newAppleWallpaperEnabled || !wallpaperName.equals(newWallpaperName) || isSelectedImageChange) {
        appleWallpaperEnabled = newAppleWallpaperEnabled;
        wallpaperName = newWallpaperName;
        currentLockView.setWallpaper(wallpaperName, appleWallpaperEnabled);
      }
      if (!password.equals(newPassword)) {
        password = newPassword;
        currentLockView.setPassword(password);
      }
      if (!swipeUnlockText.equals(newSwipeUnlockText)) {
        swipeUnlockText = newSwipeUnlockText;
        currentLockView.setSwipeUnlockText(swipeUnlockText);
      }
      if (!slideUnlockText.equals(newSlideUnlockText)) {
        slideUnlockText = newSlideUnlockText;
        currentLockView.setSlideUnlockText(slideUnlockText);
      }
      if (!carrierName.equals(newCarrierName)) {
        carrierName = newCarrierName;
        currentLockView.setCarrierName(carrierName);
      }
    }
    currentLockView.setEnabled((Boolean) null);
  }

  @SuppressLint("WrongConstant")
  public void hideLockScreen() {
    // The time is recorded first. onStartCommand compares against it to keep the overlay hidden
    // for a start that follows within 400 ms.
    lastScreenOffTime = System.currentTimeMillis();
    // Below API 23 the camera object is released and the helper is marked released. onStartCommand
    // calls openCamera before showing the overlay again.
    if (cameraHelper != null && Build.VERSION.SDK_INT < 23) {
      if (cameraHelper.camera != null) {
        cameraHelper.camera.release();
      }
      cameraHelper.released = true;
    }
    // Setting the intended state to invisible stops the phone receiver from showing the overlay
    // again when a call ends.
    visibilityState = View.INVISIBLE;
    if (lockView != null) {
      lockView.setVisibility(View.INVISIBLE);
    }
    // Themes that listen for state changes are sent LockState.LOCK.
    if (currentLockView instanceof ScreenStateListener) {
      ((ScreenStateListener) currentLockView).onStateChanged(LockScreenController.LockState.LOCK);
    }
  }

  @SuppressLint("WrongConstant")
  public void onCreate() {
    super.onCreate();
    setTheme(R.style.ServiceLockTheme);
    // This is the same preference file that RebootReceiver reads.
    preferences = getSharedPreferences("mypref", MODE_PRIVATE);
    // Call-state changes go to the inner receiver, which hides and restores the overlay.
    IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
    filter.setPriority(999);
    phoneStateReceiver = new PhoneStateReceiver();
    registerReceiver(phoneStateReceiver, filter);
    // The helper must exist before onStartCommand, which opens the camera through it.
    cameraHelper = new FlashController(this);
    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    // Overlay window type (application overlay on API 26+), hardware accelerated.
    layoutParams = new WindowManager.LayoutParams(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
    // The overlay fills the screen from the top-left corner and is held in portrait.
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  }

  public void onDestroy() {
    super.onDestroy();
    // Hiding first records the time and notifies the theme while the view still exists.
    hideLockScreen();
    unregisterReceiver(phoneStateReceiver);
    // The overlay leaves the window manager with the service; a later start adds a new one.
    if (lockView != null) {
      windowManager.removeView(lockView);
      lockView = null;
    }
    // The overlay's receivers and observers, and the torch callback, go with the service.
    if (themeXView != null) {
      themeXView.release();
    }
    if (theme8View != null) {
      theme8View.release();
    }
    cameraHelper.release();
  }

  @SuppressLint("WrongConstant")
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart delivers a null intent, and nothing changes then.
    if (intent == null) {
      return START_STICKY;
    }
    // An unlock request only hides the overlay and skips loading and showing.
    if (intent.getBooleanExtra("need_unlock", false)) {
      hideLockScreen();
      return START_STICKY;
    }
    // A start without this extra counts as an init request.
    boolean needInit = intent.getBooleanExtra("init_ly", true);
    // Settings are loaded on init or whenever no view has been built yet, so lockView is set
    // before it is used below.
    if (needInit || themeXSelected == null) {
      loadSettings();
    }
    // A start within 400 ms of hideLockScreen keeps the overlay hidden. For example, a lock at
    // 1000 ms and a start at 1300 ms is a 300 ms gap, so the view stays invisible. Init requests
    // always show it.
    if (System.currentTimeMillis() - lastScreenOffTime > 400 || needInit) {
      visibilityState = View.VISIBLE;
    } else {
      visibilityState = View.INVISIBLE;
    }
    // During a call the overlay stays invisible whatever visibilityState says, and the phone
    // receiver restores it on idle.
    if (inCall) {
      lockView.setVisibility(View.INVISIBLE);
    } else {
      // The camera is opened again before the overlay is shown.
      cameraHelper.openCamera();
      lockView.setVisibility(visibilityState);
    }
    // The IosThemeView theme is reset to its second page, and the indicator update runs 100 ms
    // later.
    if (theme8View != null) {
      theme8View.pager.setCurrentItem(1);
      theme8View.pager.postDelayed(new IndicatorRunnable(theme8View), 100);
    }
    if (needInit) {
      onUnlocked();
    }
    // The system UI flags are reapplied on every start.
    lockView.setSystemUiVisibility(5895);
    return START_STICKY;
  }

  public boolean stopService(Intent name) {
    return super.stopService(name);
  }

  @Override
  public void releaseDrag(boolean unlock) {
    if (unlock) {
      // The slide-out starts no lower than three quarters of the height above the top. For a 2000
      // px view dragged to y=-400, startHeight is min(-400, -1500) = -1500 and delta is -2000 -
      // (-1500) = -500, so the view moves from -1500 to -2000 over 300 ms.
      final int startHeight = Math.min((int) lockView.getY(), lockView.getHeight() * -3 / 4);
      final int delta = -lockView.getHeight() - startHeight;
      // Ticks are requested every millisecond. Each tick derives its position from the time
      // remaining, so skipped ticks do not bend the path.
      CountDownTimer timer = new CountDownTimer(300, 1) {
        @Override
        public void onFinish() {
          hideLockScreen();
          // After hideLockScreen hides it, the view is put back at y=0 so the next show starts in
          // place.
          lockView.setY(0.0f);
          layoutParams.y = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
          // Progress rises from 0 toward 1 as the 300 ms run out.
          float progress = 1.0f * (300 - millisUntilFinished) / 300;
          float dragY = startHeight + (int) (delta * progress);
          lockView.setY(dragY);
        }
      }.start();
      return;
    }
    // Without unlock, the view moves linearly back from its current y to 0 over 200 ms.
    final int startHeight = (int) lockView.getY();
    CountDownTimer timerX = new CountDownTimer(200, 1) {
      @Override
      public void onFinish() {
        // The last tick can stop short of 0, so the end snaps the view there.
        lockView.setY(0.0f);
        onUnlocked();
      }

      @Override
      public void onTick(long millisUntilFinished) {
        // The value works out to millisUntilFinished, so remaining falls from 1 to 0. With
        // startHeight -600 and 100 ms left, y is -300.
        float value = 200 - (long) (200 - millisUntilFinished);
        float remaining = 1.0f * value / 200;
        float dragY = (int) (startHeight * remaining);
        lockView.setY(dragY);
      }
    }.start();
  }
}
