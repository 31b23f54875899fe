/*
 * Click listener that passes the getting-started activity to
 * ServiceHelper.ServiceStarter.openUpdatePage when its view is tapped; the WrongConstant lint
 * warning is suppressed on the handler.
 */
package app.lockscreen.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.helper.ServiceHelper;

public class GetStartActionThreeListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartActionThreeListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        ServiceHelper.ServiceStarter.openUpdatePage(activity);
    }
}
