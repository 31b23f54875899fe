/*
 * Builds and drives a lock-screen view that shows the clock, a notification list, and a music
 * panel with transport and volume controls. The constructor registers its broadcast receivers
 * straight away. getView inflates the layout lazily on its first call and wires up the listener
 * classes in this package. updateTime, updateMusic, setMusicPanelVisible and
 * setNotificationsVisible write to views that exist only after that call. Playback and
 * notification data are read from static fields of IosMusicService and IosNotificationService, not
 * from the intents. The owner calls release when discarding the screen, so that the receivers and
 * the volume observer are unregistered.
 */
package app.lockscreen.ui2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ScreenStateListener;
import app.lockscreen.ui.NotificationAdapter;
import app.model.NotificationItem;
import com.example.lockscreenios.lock_service.IosMusicService;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class LockScreen {

    public Context context;
    public ScreenStateListener callback;

    public TextView timeText;
    public TextView dateText;

    public RecyclerView recyclerView;

    public View rootView = null;

    /**
     * A copy taken at construction and later refilled in place by notificationReceiver. It is the
     * same list object that getView hands to NotificationAdapter.
     */
    public ArrayList<NotificationItem> notifications;
    public NotificationAdapter adapter;

    public BroadcastReceiver timeReceiver;
    public MusicViews musicViews;

    /**
     * The last metadata object shown. updateMusic compares by reference and redraws the art and
     * texts only when the service holds a different object.
     */
    public MediaMetadata metadata = null;
    /**
     * Chooses "HH:mm" over "hh:mm a" in updateTime; nothing in this class changes it after
     * construction.
     */
    public boolean use24HourClock = true;
    /**
     * hasMusic is true only while the service reports paused or playing. The panel is shown only
     * when hasMusic and musicPanelVisible are both true.
     */
    public boolean hasMusic = false;
    public boolean playing = false;
    public boolean musicPanelVisible = true;

    public BroadcastReceiver mediaReceiver = null;
    public BroadcastReceiver notificationReceiver = null;
    public VolumeObserver volumeObserver;

    public LockScreen(Context context, ScreenStateListener callback) {
        this.context = context;
        this.callback = callback;

        notifications = new ArrayList<>(IosNotificationService.notifications);
        musicViews = new MusicViews();

        // Fires on each minute tick, time-zone change and clock change. updateTime writes to
        // timeText and dateText, so getView must have run before the first of these arrives.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTime();
            }
        };

        final IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction("android.intent.action.TIME_TICK");
        timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        timeFilter.addAction("android.intent.action.TIME_SET");
        this.context.registerReceiver(timeReceiver, timeFilter);

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("com.lockscreenios.MEDIA_UPDATE");
        // Media updates go to LockStateReceiver, which is given this instance.
        mediaReceiver = new LockStateReceiver(this);
        this.context.registerReceiver(mediaReceiver, mediaFilter);

        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The list is cleared and refilled rather than replaced, so the adapter keeps the
                // current contents. The null check covers broadcasts that arrive before getView
                // has built the adapter; the list is still refreshed for later.
                notifications.clear();
                notifications.addAll(IosNotificationService.notifications);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        this.context.registerReceiver(notificationReceiver, new IntentFilter(IosNotificationService.NOTIFICATION_UPDATE));
    }

    public View getView() {
        // Built only on the first call. Later calls return the same view without registering the
        // observer or listeners again.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.ios_lockscreen, null);
            timeText = rootView.findViewById(R.id.tv_time);
            dateText = rootView.findViewById(R.id.tv_date);

            musicViews.musicPanel = rootView.findViewById(R.id.ios_music_panel);
            musicViews.iconView = rootView.findViewById(R.id.ios_music_icon);
            musicViews.albumText = rootView.findViewById(R.id.ios_music_albumtext);
            musicViews.songText = rootView.findViewById(R.id.ios_music_songtext);
            musicViews.bandText = rootView.findViewById(R.id.ios_music_bandtext);
            musicViews.timeSeekBar = rootView.findViewById(R.id.ios_musictime_seekbar);
            musicViews.startTimeText = rootView.findViewById(R.id.ios_music_start_time);
            musicViews.endTimeText = rootView.findViewById(R.id.ios_music_end_time);
            tintSeekBar(musicViews.timeSeekBar);

            // The listeners reach the AudioManager through musicViews, so it must be bound before
            // any of them fires; it is set just below, before the view is returned.
            musicViews.timeSeekBar.setOnSeekBarChangeListener(new SeekPositionListener(this));

            musicViews.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            musicViews.prevButton = rootView.findViewById(R.id.ios_music_previousbtn);
            musicViews.prevButton.setOnClickListener(new PreviousClickListener(this));

            musicViews.nextButton = rootView.findViewById(R.id.ios_music_nextbtn);
            musicViews.nextButton.setOnClickListener(new NextClickListener(this));

            musicViews.playButton = rootView.findViewById(R.id.ios_music_playbtn);
            musicViews.playButton.setOnClickListener(new PlayPauseClickListener(this));

            musicViews.volumeSeekBar = rootView.findViewById(R.id.ios_musicvoice_seekbar);
            tintSeekBar(musicViews.volumeSeekBar);
            // The bar's range equals the music stream's range, so a progress value is a volume
            // step. Max and progress are set before the listener is attached, so filling them in
            // does not write the volume back.
            musicViews.volumeSeekBar.setMax(musicViews.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            musicViews.volumeSeekBar.setProgress(musicViews.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            musicViews.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

            // Called only after every music view is bound, because updateMusic writes to the
            // panel, texts, bars and play button.
            updateMusic();
            volumeObserver = new VolumeObserver(new Handler());
            // Any change under Settings.System, descendants included, makes VolumeObserver re-read
            // the music volume.
            context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

            recyclerView = rootView.findViewById(R.id.ios_recycleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            ScrollView scrollView = rootView.findViewById(R.id.ios_scroll);
            // over-scroll bounce effect on the scroll view
            new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView));

            recyclerView.setHasFixedSize(true);
            this.adapter = new NotificationAdapter(context, notifications, callback);
            recyclerView.setAdapter(this.adapter);
            recyclerView.setNestedScrollingEnabled(false);
            // The bottom gap between items comes from the lock_home_margin_recycleitems dimension,
            // in whole pixels.
            recyclerView.addItemDecoration(new SpacingDecoration(context.getResources().getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems)));
        }

        return rootView;
    }

    /**
     * Only reads the flag, so callers set playing before calling this.
     */
    public final void updatePlayButton() {
        if (this.playing)
            musicViews.playButton.setImageResource(R.drawable.ios11_music_controller_pause);
        else
            musicViews.playButton.setImageResource(R.drawable.ios11_music_controller_play);
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    public final void updateMusic() {
        // Any other state, such as stopped, buffering or none, counts as no music and hides the
        // panel whatever musicPanelVisible says.
        int state = IosMusicService.playbackState;
        if (state != PlaybackState.STATE_PAUSED && state != PlaybackState.STATE_PLAYING) {
            this.hasMusic = false;
            musicViews.musicPanel.setVisibility(View.GONE);
            return;
        }

        this.hasMusic = true;
        // hasMusic is recorded even while the caller keeps the panel hidden, so a later
        // setMusicPanelVisible(true) can show it.
        if (this.musicPanelVisible)
            musicViews.musicPanel.setVisibility(View.VISIBLE);

        MediaMetadata media = IosMusicService.metadata;
        // A new metadata object triggers a redraw even if its contents equal the old ones; the
        // same object skips the redraw.
        if (media != this.metadata) {
            this.metadata = media;
            Bitmap albumArt = IosMusicService.albumArt;
            if (albumArt != null)
                musicViews.iconView.setImageBitmap(albumArt);
            else
                musicViews.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_music_thumb));

            musicViews.albumText.setText(IosMusicService.albumName);
            musicViews.songText.setText(IosMusicService.trackTitle);
            musicViews.bandText.setText(IosMusicService.artistName);
        }

        // Times are in milliseconds. Example: a duration of 245000 and a position of 65000 give
        // "01:05" on the left, "- 03:00" on the right, and the bar at 65000 of 245000.
        long timeMax = IosMusicService.trackDuration;
        long timeNow = IosMusicService.playbackPosition;
        musicViews.startTimeText.setText(musicViews.timeFormat.format(timeNow));
        musicViews.endTimeText.setText("- " + musicViews.timeFormat.format(timeMax - timeNow));
        musicViews.timeSeekBar.setMax((int) IosMusicService.trackDuration);
        musicViews.timeSeekBar.setProgress((int) IosMusicService.playbackPosition);

        // The earlier timer is cancelled first, so at most one timer updates the views. When
        // playback is paused no timer is restarted, and the bar stays at the position just drawn.
        if (musicViews.countDownTimer != null)
            musicViews.countDownTimer.cancel();

        if (IosMusicService.playbackState == PlaybackState.STATE_PLAYING) {
            long duration = IosMusicService.trackDuration;
            if (duration > 0L) {
                // Counts down the remaining time in one-second ticks, and each tick derives
                // elapsed time as trackDuration minus the time left. With 180000 left of 245000,
                // elapsed is 65000, shown as "01:05" and "- 03:00". trackDuration is read from the
                // service on every tick.
                musicViews.countDownTimer = new CountDownTimer(duration - IosMusicService.playbackPosition, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        musicViews.timeSeekBar.setProgress((int) (IosMusicService.trackDuration - millisUntilFinished));
                        musicViews.startTimeText.setText(musicViews.timeFormat.format(IosMusicService.trackDuration - millisUntilFinished));
                        musicViews.endTimeText.setText("- " + musicViews.timeFormat.format(millisUntilFinished));
                    }

                    // At the end the views keep the last tick's values until the next updateMusic.
                    @Override
                    public void onFinish() {
                    }
                };
            } else {
                // unknown duration: only show the elapsed time, for up to one hour
                musicViews.countDownTimer = new CountDownTimer(3600000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The elapsed count starts at 00:00 when the timer starts rather than at
                        // playbackPosition, and the seek bar is left as drawn above.
                        musicViews.startTimeText.setText(musicViews.timeFormat.format(3600000L - millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                    }
                };
            }

            musicViews.countDownTimer.start();
            // playing follows the service state, which replaces whatever PlayPauseClickListener
            // set.
            this.playing = true;
        } else
            this.playing = false;

        updatePlayButton();
    }

    @SuppressLint("SimpleDateFormat")
    public final void updateTime() {
        // Example: at 14:05 the 24-hour format gives "14:05" and the 12-hour one gives "02:05 PM"
        // in an English locale.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat timeFormat;
        if (this.use24HourClock)
            timeFormat = new SimpleDateFormat("HH:mm");
        else
            timeFormat = new SimpleDateFormat("hh:mm a");
        timeText.setText(timeFormat.format(calendar.getTime()));

        // Weekday name, month name and day of month, in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d");
        dateText.setText(dateFormat.format(calendar.getTime()));
    }

    @SuppressLint("WrongConstant")
    public void setNotificationsVisible(boolean visible) {
        // Hiding stops list refreshes for good. Showing the list again only changes its visibility
        // and does not register the receiver again.
        if (!visible) {
            this.recyclerView.setVisibility(View.GONE);
            // Unregisters only when a notification receiver is still set, and only once.
            if (notificationReceiver != null)
                this.context.unregisterReceiver(notificationReceiver);
            // The null is what lets release skip this receiver later.
            notificationReceiver = null;
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the receivers and the volume observer once the lock screen is discarded.
     */
    public void release() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so release runs once. volumeObserver exists only after getView.
        context.unregisterReceiver(timeReceiver);
        context.unregisterReceiver(mediaReceiver);
        if (notificationReceiver != null)
            context.unregisterReceiver(notificationReceiver);
        context.getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @SuppressLint("WrongConstant")
    public void setMusicPanelVisible(boolean visible) {
        // Stored first so that later updateMusic calls honour it. Showing takes effect only while
        // music is present; otherwise the panel waits for updateMusic to find paused or playing.
        this.musicPanelVisible = visible;
        if (!visible) {
            musicViews.musicPanel.setVisibility(View.GONE);
            return;
        }

        if (this.hasMusic) {
            musicViews.musicPanel.setVisibility(View.VISIBLE);
        }
    }

    public final void tintSeekBar(SeekBar seekbar) {
        try {
            // MULTIPLY blends hint_txt_color into the existing drawables. An exception, such as
            // from a null drawable, is printed and the remaining tinting is skipped.
            seekbar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.hint_txt_color), PorterDuff.Mode.MULTIPLY);
            seekbar.getThumb().setColorFilter(context.getResources().getColor(R.color.hint_txt_color), PorterDuff.Mode.MULTIPLY);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Holds the music panel's views and helpers, filled in by getView. The one mm:ss formatter is
     * shared by updateMusic and its timers, and countDownTimer stays null until a timer is
     * created.
     */
    @SuppressLint("SimpleDateFormat")
    public static final class MusicViews {
        public ImageView iconView;
        public TextView albumText;
        public TextView songText;
        public TextView bandText;
        public View musicPanel;
        public SeekBar timeSeekBar;
        public SeekBar volumeSeekBar;
        public TextView startTimeText;
        public TextView endTimeText;
        public ImageView prevButton;
        public ImageView nextButton;
        public ImageView playButton;
        public SimpleDateFormat timeFormat;
        public AudioManager audioManager;
        public CountDownTimer countDownTimer;

        public MusicViews() {
            this.timeFormat = new SimpleDateFormat("mm:ss");
            // Durations, not clock times: UTC keeps a half-hour zone offset out of the minutes.
            this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.countDownTimer = null;
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // set overwrites whatever the superclass put in outRect, so every item, the last one
            // included, gets only a bottom gap.
            outRect.set(0, 0, 0, this.spacing);
        }
    }

    /**
     * new Handler() in getView ties onChange to the looper of the thread that called getView.
     */
    public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The checks cover a change that arrives before the views are bound. The new progress
            // also passes through VolumeSeekListener, which writes the same volume back.
            if (musicViews.volumeSeekBar != null && musicViews.audioManager != null)
                musicViews.volumeSeekBar.setProgress(musicViews.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        }
    }

}
