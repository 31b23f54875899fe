/*
 * Click listener that passes the getting-started activity to ServiceHelper.ServiceStarter.shareApp
 * whenever its view is tapped.
 */
package app.lockscreen.listeners;

import android.view.View;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.helper.ServiceHelper;

public class GetStartActionTwoListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartActionTwoListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceHelper.ServiceStarter.shareApp(activity);
    }
}
