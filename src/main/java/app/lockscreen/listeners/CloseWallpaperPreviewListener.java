/*
 * Click listener that closes the given wallpaper preview activity by finishing it whenever its
 * view is tapped.
 */
package app.lockscreen.listeners;

import android.view.View;

import com.example.lockscreenios.activity.WallpaperPreviewActivity;

public class CloseWallpaperPreviewListener implements View.OnClickListener {
    public final WallpaperPreviewActivity activity;

    public CloseWallpaperPreviewListener(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
