/*
 * Shows a full-screen preview of a wallpaper taken from the app's assets, with a clock and date
 * drawn over it. A broadcast receiver is registered in onCreate and unregistered in onDestroy, and
 * it refreshes the clock on each minute tick, on a time-zone change and on a time change. The
 * "set" button hands off to a dialog listener, and "cancel" hands off to a close listener. The
 * inner task applies the decoded preview bitmap as the system wallpaper on a background thread and
 * shows a toast if that fails.
 */
package com.example.lockscreenios.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.lockscreen.listeners.CloseWallpaperPreviewListener;
import app.lockscreen.listeners.SetWallpaperDialogClickListener;
import app.lockscreen.listeners.WallpaperPreviewReceiver;

import com.nhmedia.ioslockscreen.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WallpaperPreviewActivity extends BaseActivity {

    public InputStream imageStream = null;
    public String imagePath;
    public ImageView imagePreview;
    public boolean is24HourTimeFormat = true;
    public SharedPreferences.Editor preferencesEditor;
    public BroadcastReceiver receiver;
    public SharedPreferences sharedPreferences;
    public TextView timeTextView;
    public TextView dateTextView;
    public Drawable wallpaperDrawable;

    /**
     * A static way into updateClock for code that holds only a reference to the activity.
     */
    public static void refreshClock(WallpaperPreviewActivity activity) {
        activity.updateClock();
    }

    @SuppressLint("SimpleDateFormat")
    public final void updateClock() {
        Calendar calendar = Calendar.getInstance();
        // The 24-hour flag picks the pattern. For example, 14:05 shows as "14:05" with the flag
        // on, and as "02:05" followed by the locale's PM marker with it off.
        SimpleDateFormat timeFormat = new SimpleDateFormat(this.is24HourTimeFormat ? "HH:mm" : "hh:mm a");
        this.timeTextView.setText(timeFormat.format(calendar.getTime()));
        this.dateTextView.setText(new SimpleDateFormat("EEEE, MMMM d").format(calendar.getTime()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview covers the whole screen, the way a lock screen
        // would.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        sharedPreferences = this.getSharedPreferences("mypref", MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        // The "img" extra is used as a path inside the assets folder, not as a file path.
        imagePath = getIntent().getStringExtra("img");
        getIntent().getIntExtra("img_pos", 0);
        Log.e("WallpaperPreviewActivit", "onCreate: " + imagePath);
        imagePreview = findViewById(R.id.iv_preview);
        timeTextView = findViewById(R.id.tv_time);
        dateTextView = findViewById(R.id.tv_date);
        // Reads the user's 24-hour setting before the first clock update; when the setting is
        // absent, 24-hour time is used.
        is24HourTimeFormat = sharedPreferences.getBoolean("sb_24h_time", true);
        updateClock();
        updateClock();
        receiver = new WallpaperPreviewReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, intentFilter);
        try {
            imageStream = this.getAssets().open(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        wallpaperDrawable = Drawable.createFromStream(imageStream, null);
        // Closes the stream once the drawable has been decoded from it, because the drawable keeps
        // its own pixels.
        if (imageStream != null) {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imagePreview.setImageDrawable(wallpaperDrawable);

        // Both buttons get listeners that are given this activity, and those listeners act on the
        // preview state.
        findViewById(R.id.ly_set).setOnClickListener(new SetWallpaperDialogClickListener(this));
        findViewById(R.id.ly_cancel).setOnClickListener(new CloseWallpaperPreviewListener(this));

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @SuppressLint({"StaticFieldLeak"})
    public class WallpaperSetTask extends AsyncTask {

        public WallpaperSetTask(WallpaperPreviewReceiver receiver) {
        }

        @SuppressLint("WrongConstant")
        @Override
        public Object doInBackground(Object[] objects) {
            String[] imagePaths = (String[]) objects;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperPreviewActivity.this);
            // The preview drawable is cast to BitmapDrawable. After a successful set its bitmap is
            // recycled only when the preview is already gone; while it shows, it is still drawn.
            Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            // Both failure paths, a null bitmap and an IOException from WallpaperManager, end in
            // the same toast; success shows nothing.
            if (bitmap != null) {
                try {
                    wallpaperManager.setBitmap(bitmap);
                    if (isDestroyed()) {
                        bitmap.recycle();
                    }
                } catch (IOException e) {
                    showFailure();
                }
            } else {
                showFailure();
            }
            return null;
        }

        // Toasts have to be shown on the main thread.
        @SuppressLint("WrongConstant")
        private void showFailure() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WallpaperPreviewActivity.this, "Failed to set Image", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
