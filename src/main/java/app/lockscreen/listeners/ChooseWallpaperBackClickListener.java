/*
 * Click listener that sends a tap on its view to the given wallpaper chooser activity's back
 * handling, as if the system back key were pressed.
 */
package app.lockscreen.listeners;

import android.view.View;

import com.example.lockscreenios.activity.ChooseWallpaperActivity;

public class ChooseWallpaperBackClickListener implements View.OnClickListener {
    public final ChooseWallpaperActivity activity;
    
    public ChooseWallpaperBackClickListener(ChooseWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
