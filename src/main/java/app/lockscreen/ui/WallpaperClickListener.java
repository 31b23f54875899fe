/*
 * Forwards a tap on a wallpaper thumbnail to the hosting ChooseWallpaperActivity as a preview
 * request for the stored position. The adapter's activity must be a ChooseWallpaperActivity,
 * because onClick casts it.
 */
package app.lockscreen.ui;

import android.view.View;

import com.example.lockscreenios.activity.ChooseWallpaperActivity;

public class WallpaperClickListener implements View.OnClickListener {
    public final int position;
    public final WallpaperAdapter adapter;
public WallpaperClickListener(WallpaperAdapter w, int p) {
    adapter = w;
    position = p;
    }

    @Override
    public void onClick(View view) {
        ((ChooseWallpaperActivity)adapter.activity).openWallpaperPreview(position);
    }
}
