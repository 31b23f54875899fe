/*
 * Builds and shows a full-screen, transparent, title-less dialog from set_wallpaper_dialog on each
 * tap, then wires its options. The lock screen option saves the image name and is_apple_wallpaper
 * flag to the activity's preferences, the home screen option runs the activity's WallpaperSetTask,
 * and the both option does both. Every option except tapping outside also finishes the preview
 * activity.
 */
package app.lockscreen.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.lockscreenios.activity.WallpaperPreviewActivity;
import com.nhmedia.ioslockscreen.R;

public class SetWallpaperDialogClickListener implements View.OnClickListener {
    public final WallpaperPreviewActivity activity;

    public SetWallpaperDialogClickListener(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_wallpaper_dialog);
        // Match-parent size with no dimming and a transparent background lets the layout's
        // view_outside area cover the screen, so taps around the content dismiss the dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialog.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_set_lockscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // substring(10) drops the first ten characters of imagePath and stores the rest as
                // the name; a path shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                activity.preferencesEditor.putString("wallpaper_name", activity.imagePath.substring(10));
                activity.preferencesEditor.putBoolean("is_apple_wallpaper", true);
                activity.preferencesEditor.apply();

                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.findViewById(R.id.tv_set_homescreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is started with an empty argument array just before the preview
                // activity finishes.
                activity.new WallpaperSetTask(null).execute(new String[0]);

                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.findViewById(R.id.tv_set_both).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.preferencesEditor.putString("wallpaper_name", activity.imagePath.substring(10));
                activity.preferencesEditor.putBoolean("is_apple_wallpaper", true);
                activity.preferencesEditor.apply();

                activity.new WallpaperSetTask(null).execute(new String[0]);

                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
    }
}
