/*
 * Click listener that opens PolicyActivity with an explicit intent built from the getting-started
 * activity, which stays in the back stack underneath.
 */
package app.lockscreen.listeners;

import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.activity.PolicyActivity;

public class GetStartPolicyClickListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartPolicyClickListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PolicyActivity.class));
    }
}
