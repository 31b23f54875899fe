/*
 * Builds and drives a control-center panel. createView inflates the layout once and registers a
 * VolumeObserver on system settings; bindViews then looks up the controls, draws brightness,
 * volume, flashlight, rotation, do-not-disturb, Wi-Fi and Bluetooth in their current system state,
 * and attaches listeners. The brightness and volume seek bars write straight to system settings
 * and the music stream, while the observer pushes outside volume changes back into the volume bar.
 * Track text and play state come from IosMusicService's static fields and from broadcasts, and
 * both receivers and bindViews end in updatePlayState. toggleDnd and toggleAutoRotate flip a
 * setting and redraw its button together, and release undoes the registrations.
 */
package app.lockscreen.ui2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lockscreenios.lock_service.IosMusicService;
import com.example.lockscreenios.view.VerticalSeekBar;
import com.nhmedia.ioslockscreen.R;

import app.callback.PlaybackControl;
import app.callback.ScreenStateListener;

public class ControlCenterView {
    /**
     * Read by TouchLaunchListener: when true, a quick tap on the settings text goes to the
     * dispatcher instead of opening HomeActivity.
     */
    public boolean useAlternateAction;
    public AudioManager audioManager;
    public BluetoothAdapter bluetoothAdapter;
    public Context context;
    public PlaybackControl lockService;
    public IntentFilter intentFilter;
    /**
     * True while IosMusicService reports STATE_PLAYING; set by bindViews and MediaUpdateReceiver
     * and read by updatePlayState to choose the pause or play icon.
     */
    public boolean isPlaying = false;
    public NotificationManager notificationManager;
    /**
     * Inflated once by createView and kept, so later createView calls return the same view;
     * bindViews needs it set first.
     */
    public View rootView;
    public ScreenStateListener actionDispatcher;
    /**
     * Created and registered by createView only while null, so repeated createView calls don't
     * register a second observer; release unregisters it.
     */
    public VolumeObserver volumeObserver;
    public WifiManager wifiManager;
    public ImageView bluetoothButton;
    public ImageView cellularButton;
    public ImageView airplaneButton;
    public ImageView calculatorButton;
    public ImageView cameraButton;
    public ImageView flashlightButton;
    public ImageView lockRotateButton;
    public ImageView wifiButton;
    public ImageView dndButton;
    public ImageView alarmButton;
    public ImageView musicPlayButton;
    public ImageView musicPreviousButton;
    public ImageView musicNextButton;
    public LinearLayout group1Layout;
    public LinearLayout group2Layout;
    public RelativeLayout brightnessLayout;
    public RelativeLayout volumeLayout;
    public VerticalSeekBar brightnessSeekBar;
    public VerticalSeekBar volumeSeekBar;
    public TextView musicTitleView;
    public TextView musicSubtitleView;
    public TextView settingsText;

    /**
     * Registered in bindViews as metaReceiver; the intent carries nothing it reads, so it pulls
     * title, artist and playback state from IosMusicService's static fields and redraws the play
     * button.
     */
    class MediaUpdateReceiver extends BroadcastReceiver {
        MediaUpdateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String text = IosMusicService.trackTitle;
            String artist = IosMusicService.artistName;
            ControlCenterView.this.musicTitleView.setText(text);
            ControlCenterView.this.musicSubtitleView.setText(artist);
            ControlCenterView.this.isPlaying = IosMusicService.playbackState == PlaybackState.STATE_PLAYING;
            ControlCenterView.this.updatePlayState();
        }
    }

    /**
     * Held as musicReceiver; takes title and artist from the intent's "track" and "artist" extras
     * and redraws the play button from the existing isPlaying, which it leaves unchanged.
     */
    class MetaChangedReceiver extends BroadcastReceiver {
        MetaChangedReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String artist = intent.getStringExtra("artist");
            ControlCenterView.this.musicTitleView.setText(intent.getStringExtra("track"));
            ControlCenterView.this.musicSubtitleView.setText(artist);
            ControlCenterView.this.updatePlayState();
        }
    }

    /**
     * Maps the 0 to 100 seek bar onto the 0 to 255 screen_brightness setting and scales the bar up
     * while it is being touched.
     */
    class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
        BrightnessChangeListener() {
        }

        @SuppressLint({"WrongConstant"})
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: progress 50 gives 0.5f, and 0.5 × 255 = 127.5 truncates to 127.
            float brightness = progress / 100.0f;
            try {
                // Manual brightness mode is set first; it keeps automatic mode from
                // overriding the value written next.
                Settings.System.putInt(ControlCenterView.this.context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(ControlCenterView.this.context.getContentResolver(), "screen_brightness", (int) (brightness * 255.0f));
            } catch (Exception e) {
                Toast.makeText(ControlCenterView.this.context, "Please add Write Setting Permission", Toast.LENGTH_SHORT).show();
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Press feedback: grows the bar to 103% over 200 ms, and onStopTrackingTouch runs the
            // reverse.
            ControlCenterView.this.animateScale(seekBar, 1.0f, 1.03f, 1.0f, 1.03f);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            ControlCenterView.this.animateScale(seekBar, 1.03f, 1.0f, 1.03f, 1.0f);
        }
    }

    /**
     * Treats seek bar progress as a music-stream volume index; bindViews sets the bar's max to the
     * stream's max, so every position is a valid index.
     */
    class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
        VolumeChangeListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for every progress change, fromUser or not, so a VolumeObserver refresh writes
            // the same index back; flag 0 shows no system volume UI.
            ControlCenterView.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            ControlCenterView.this.animateScale(seekBar, 1.0f, 1.03f, 1.0f, 1.03f);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            ControlCenterView.this.animateScale(seekBar, 1.03f, 1.0f, 1.03f, 1.0f);
        }
    }

    /**
     * metaReceiver holds a MediaUpdateReceiver and musicReceiver a MetaChangedReceiver;
     * metaReceiver is registered in bindViews and unregistered in release.
     */
    public BroadcastReceiver metaReceiver = new MediaUpdateReceiver();
    public BroadcastReceiver musicReceiver = new MetaChangedReceiver();
    public SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessChangeListener();
    public SeekBar.OnSeekBarChangeListener volumeListener = new VolumeChangeListener();

    /**
     * Registered on the whole Settings.System tree, so it fires on any system setting change, the
     * brightness bar's own writes included, and each time resets the volume bar to the current
     * music-stream index.
     */
    public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }

        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Both fields stay null until bindViews runs, while createView registers the observer
            // earlier, so changes in between are ignored.
            if (volumeSeekBar != null && audioManager != null) {
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    /**
     * Only stores its collaborators; nothing is inflated or registered until createView and then
     * bindViews run.
     */
    public ControlCenterView(Context context, PlaybackControl lockService, ScreenStateListener actionDispatcher) {
        this.context = context;
        this.lockService = lockService;
        this.actionDispatcher = actionDispatcher;
    }

    @SuppressLint({"WrongConstant"})
    public View createView() {
        if (rootView == null) {
            rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ios_control_center, null);
        }
        if (volumeObserver == null) {
            // new Handler() binds to the calling thread's Looper, so createView must run on a
            // thread that has one, and onChange is delivered on that thread.
            volumeObserver = new VolumeObserver(new Handler());
            context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
        // The filter is rebuilt on every call with the metachanged action of each listed music
        // player and stored in intentFilter; this method registers nothing with it.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.music.metachanged");
        intentFilter.addAction("com.htc.music.metachanged");
        intentFilter.addAction("fm.last.android.metachanged");
        intentFilter.addAction("com.sec.android.app.music.metachanged");
        intentFilter.addAction("com.nullsoft.winamp.metachanged");
        intentFilter.addAction("com.amazon.mp3.metachanged");
        intentFilter.addAction("com.zing.mp3.metachanged");
        intentFilter.addAction("com.miui.player.metachanged");
        intentFilter.addAction("com.real.IMP.metachanged");
        intentFilter.addAction("com.sonyericsson.music.metachanged");
        intentFilter.addAction("com.rdio.android.metachanged");
        intentFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
        intentFilter.addAction("com.andrew.apollo.metachanged");
        return rootView;
    }

    /**
     * Requires createView to have set rootView; looks up each control, draws it in the state read
     * from the system, attaches listeners, and lastly registers metaReceiver and seeds the music
     * text.
     */
    public void bindViews() {
        brightnessLayout = rootView.findViewById(R.id.rl_control_center_brightness);
        brightnessSeekBar = rootView.findViewById(R.id.sb_brightness);
        brightnessSeekBar.setMax(100);
        // mutate gives this bar its own copy of the thumb drawable, so hiding it with alpha 0
        // leaves other users of the same drawable resource untouched.
        Drawable icon = brightnessSeekBar.getThumb().mutate();
        icon.setAlpha(0);
        // Stays 0 when screen_brightness is missing, so the bar then starts empty.
        float currentBrightness = 0.0f;
        try {
            currentBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Converts 0 to 255 back to 0 to 100 with truncation: 128 / 2.55 is about 50.2, giving 50,
        // which the listener would write back as 127.
        brightnessSeekBar.setProgress((int) (currentBrightness / 2.55d));
        Log.e("IosControlView", "setBrightnessSeekBar: " + brightnessSeekBar.getProgress());
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volumeLayout = rootView.findViewById(R.id.rl_control_center_volume);
        volumeSeekBar = rootView.findViewById(R.id.sb_volume);
        // The bar's range equals the music stream's index range, so progress and volume index are
        // the same number.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        Drawable thumb = volumeSeekBar.getThumb().mutate();
        thumb.setAlpha(0);
        volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
        group2Layout = rootView.findViewById(R.id.ios_control_center_group_2);
        group2Layout.setOnTouchListener(new ButtonScaleListener(this));
        musicPlayButton = rootView.findViewById(R.id.iv_control_center_music_play);
        musicPreviousButton = rootView.findViewById(R.id.iv_control_center_music_previous);
        musicNextButton = rootView.findViewById(R.id.iv_control_center_music_next);
        musicTitleView = rootView.findViewById(R.id.tv_control_center_music_title);
        musicSubtitleView = rootView.findViewById(R.id.tv_control_center_music_subtitle);
        musicPlayButton.setOnClickListener(new MediaPlayPauseListener(this));
        musicPreviousButton.setOnClickListener(new MediaPreviousClickListener(this));
        musicNextButton.setOnClickListener(new MediaNextClickListener(this));
        flashlightButton = rootView.findViewById(R.id.iv_control_center_flash_light);
        // The flashlight state comes from lockService: on shows the on icon with its highlight
        // shape, off the plain group shape.
        if (lockService.checkFlashlightOn()) {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
            flashlightButton.setBackgroundResource(R.drawable.ios_control_center_flash_light_on_shape);
        } else {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
            flashlightButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
        }
        flashlightButton.setClickable(true);
        // Without a camera flash the button is drawn but disabled and gets no touch listener.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setOnTouchListener(new FlashlightTouchListener2(this));
        } else {
            flashlightButton.setEnabled(false);
        }
        cameraButton = rootView.findViewById(R.id.iv_control_center_camera);
        cameraButton.setClickable(true);
        cameraButton.setOnTouchListener(new ShortcutTouchListener(this));
        calculatorButton = rootView.findViewById(R.id.iv_control_center_calculator);
        calculatorButton.setClickable(true);
        calculatorButton.setOnTouchListener(new TileTouchListener(this));
        alarmButton = rootView.findViewById(R.id.iv_control_center_alarm);
        alarmButton.setClickable(true);
        alarmButton.setOnTouchListener(new WidgetTouchListener(this));
        lockRotateButton = rootView.findViewById(R.id.iv_control_center_lock_rotate);
        // If accelerometer_rotation is missing, the exception is logged and the button keeps the
        // icon from the layout.
        try {
            if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation") == 1) {
                lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_on);
                lockRotateButton.setBackgroundResource(R.drawable.ios_control_center_group_3_shape);
            } else {
                lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_off);
                lockRotateButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        lockRotateButton.setClickable(true);
        lockRotateButton.setOnTouchListener(new LockTouchListener(this));
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        dndButton = rootView.findViewById(R.id.iv_control_center_dnd);
        // Before API 23 the state comes from the zen_mode global setting, where 0 means off; from
        // API 23 any interruption filter other than INTERRUPTION_FILTER_ALL counts as on.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                if (Settings.Global.getInt(context.getContentResolver(), "zen_mode") == 0) {
                    dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
                    dndButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
                } else {
                    dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
                    dndButton.setBackgroundResource(R.drawable.ios_control_center_group_3_shape);
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else if (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
            dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
            dndButton.setBackgroundResource(R.drawable.ios_control_center_group_3_shape);
        } else {
            dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
            dndButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
        }
        dndButton.setClickable(true);
        dndButton.setOnTouchListener(new ControlTouchListener(this));
        group1Layout = rootView.findViewById(R.id.ios_control_center_group_1);
        group1Layout.setOnTouchListener(new ScaleTouchListener(this));
        // The button shows only whether Wi-Fi was enabled when bindViews ran.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiButton = rootView.findViewById(R.id.iv_control_center_wifi);
        if (wifiManager.isWifiEnabled()) {
            wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_on);
            wifiButton.setBackgroundResource(R.drawable.ios_control_center_wifi_on_shape);
        } else {
            wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_off);
            wifiButton.setBackgroundResource(R.drawable.ios_control_center_wifi_off_shape);
        }
        wifiButton.setOnClickListener(new HomeLaunchListener(this));
        // getDefaultAdapter returns null on devices without Bluetooth, and that case is drawn as
        // off.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothButton = rootView.findViewById(R.id.iv_control_center_bluetooth);
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_on);
            bluetoothButton.setBackgroundResource(R.drawable.ios_control_center_wifi_on_shape);
        } else {
            bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_off);
            bluetoothButton.setBackgroundResource(R.drawable.ios_control_center_wifi_off_shape);
        }
        // Without Bluetooth the button stays shown but disabled, like the flashlight's.
        if (bluetoothAdapter != null) {
            bluetoothButton.setOnClickListener(new ToggleBluetoothClickListener(this));
        } else {
            bluetoothButton.setEnabled(false);
        }
        cellularButton = rootView.findViewById(R.id.iv_control_center_cellular);
        cellularButton.setOnClickListener(new ShortcutFiveClickListener(this));
        airplaneButton = rootView.findViewById(R.id.iv_control_center_airplane);
        airplaneButton.setOnClickListener(new ShortcutSixClickListener(this));
        settingsText = rootView.findViewById(R.id.tv_control_center_settings);
        settingsText.setOnTouchListener(new TouchLaunchListener(this));
        int osVersion = Build.VERSION.SDK_INT;
        // Registers metaReceiver for the MEDIA_UPDATE action, then seeds title, artist and play
        // state from IosMusicService so the panel is right before any broadcast arrives.
        IntentFilter metaFilter = new IntentFilter();
        metaFilter.addAction("com.lockscreenios.MEDIA_UPDATE");
        context.registerReceiver(metaReceiver, metaFilter);
        musicTitleView.setText(IosMusicService.trackTitle);
        musicSubtitleView.setText(IosMusicService.artistName);
        isPlaying = IosMusicService.playbackState == PlaybackState.STATE_PLAYING;
        updatePlayState();
    }

    @SuppressLint({"WrongConstant"})
    public final void toggleDnd() {
        if (Build.VERSION.SDK_INT < 23) {
            try {
                if (Settings.Global.getInt(context.getContentResolver(), "zen_mode") == 0) {
                    // Below API 23 zen_mode is written directly: 1 when it was 0, otherwise 0.
                    Settings.Global.putInt(context.getContentResolver(), "zen_mode", 1);
                    dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
                    dndButton.setBackgroundResource(R.drawable.ios_control_center_group_3_shape);
                    // The early return keeps the turn-off steps below from running right after
                    // turning it on.
                    return;
                }
                Settings.Global.putInt(context.getContentResolver(), "zen_mode", 0);
                dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
                dndButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else if (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
            dndButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
        } else {
            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
            dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
            dndButton.setBackgroundResource(R.drawable.ios_control_center_group_3_shape);
        }
    }

    /**
     * Unregisters the volume observer, and the media receiver once bindViews has registered it,
     * when the lock screen is discarded.
     */
    public void release() {
        // unregisterContentObserver throws on a null observer, so release must follow createView.
        context.getContentResolver().unregisterContentObserver(volumeObserver);
        if (musicTitleView != null) {
            context.unregisterReceiver(metaReceiver);
        }
    }

    /**
     * While playing, the button offers pause, otherwise play; it needs bindViews to have set
     * musicPlayButton.
     */
    public final void updatePlayState() {
        if (isPlaying) {
            musicPlayButton.setImageResource(R.drawable.ios11_control_center_music_pause);
        } else {
            musicPlayButton.setImageResource(R.drawable.ios11_control_center_music_play);
        }
    }

    @SuppressLint({"WrongConstant"})
    public final void toggleAutoRotate() {
        try {
            if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation") == 1) {
                // user_rotation gets the display's current rotation before accelerometer_rotation
                // is cleared, so the screen keeps its present orientation once it stops following
                // the sensor.
                Settings.System.putInt(context.getContentResolver(), "user_rotation", ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation());
                Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", 0);
                lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_off);
                lockRotateButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
                return;
            }
            Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", 1);
            lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_on);
            lockRotateButton.setBackgroundResource(R.drawable.ios_control_center_group_3_shape);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates scaleX and scaleY from start to end over 200 ms; callers pass 1.0 to 1.03 on press
     * and 1.03 to 1.0 on release.
     */
    public void animateScale(View v, float startScaleX, float endScaleX, float startScaleY, float endScaleY) {
        ObjectAnimator.ofPropertyValuesHolder(v, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{startScaleX, endScaleX}), PropertyValuesHolder.ofFloat("scaleY", new float[]{startScaleY, endScaleY})}).setDuration(200L).start();
    }

    /**
     * Pops a view in from its centre, with scale and alpha both going from 0 to 1 over 200 ms.
     */
    public final void animateIn(View view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0f, 1.0f});
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0f, 1.0f});
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f});
        // The pivot uses the measured size, so an unmeasured view has pivot 0 and grows from its
        // top-left corner.
        view.setPivotX((float) (view.getMeasuredWidth() / 2));
        view.setPivotY((float) (view.getMeasuredHeight() / 2));
        ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{scaleX, scaleY, alpha}).setDuration(200L).start();
        // Alpha is set to 0 before the view turns visible, so it doesn't flash at full opacity
        // before the animator's first frame.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
    }
}
