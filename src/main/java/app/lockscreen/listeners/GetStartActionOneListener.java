/*
 * Click listener that passes the getting-started activity to
 * ServiceHelper.ServiceStarter.openMoreApps when its view is tapped; the WrongConstant lint
 * warning is suppressed on the handler.
 */
package app.lockscreen.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.helper.ServiceHelper;

public class GetStartActionOneListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartActionOneListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        ServiceHelper.ServiceStarter.openMoreApps(activity);
    }
}
