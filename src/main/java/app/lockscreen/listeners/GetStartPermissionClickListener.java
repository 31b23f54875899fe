/*
 * Click listener on the getting-started screen that either moves on at once or first asks for
 * runtime permissions, depending on the platform level.
 */
package app.lockscreen.listeners;

import android.Manifest;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.example.lockscreenios.activity.GetStartActivity;

public class GetStartPermissionClickListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartPermissionClickListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Below API 23 permissions are granted at install time, so the main screen is launched
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            GetStartActivity.launchMain(activity);
        } else {
            // The answer arrives in the activity's onRequestPermissionsResult with request code 1,
            // which is where the flow continues.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE}, 1);
        }
    }
}
