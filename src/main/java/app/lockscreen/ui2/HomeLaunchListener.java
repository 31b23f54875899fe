/*
 * On click, starts HomeActivity with ACTIVITY_CALL set to 5 from the control center's context.
 * NEW_TASK lets a non-Activity context start it, and CLEAR_TOP brings an existing instance to the
 * top.
 */
package app.lockscreen.ui2;

import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

public class HomeLaunchListener implements View.OnClickListener {
    public final ControlCenterView control;

    public HomeLaunchListener(ControlCenterView c) {
        control = c;
    }

    @Override
    public void onClick(View view) {
        Intent homeIntent = new Intent(control.context, HomeActivity.class);
        homeIntent.putExtra("ACTIVITY_CALL",5);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        control.context.startActivity(homeIntent);
    }
}
