/*
 * Receives broadcasts for one wallpaper preview activity, refreshing that activity's clock on each
 * one.
 */
package app.lockscreen.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.lockscreenios.activity.WallpaperPreviewActivity;

public class WallpaperPreviewReceiver extends BroadcastReceiver {
    public final WallpaperPreviewActivity activity;

    public WallpaperPreviewReceiver(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static helper gets the activity stored at construction, not the broadcast's context
        // or intent.
        WallpaperPreviewActivity.refreshClock(activity);
    }
}
