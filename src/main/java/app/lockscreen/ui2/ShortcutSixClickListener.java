/*
 * Opens HomeActivity with the extra ACTIVITY_CALL set to 6; FLAG_ACTIVITY_NEW_TASK lets the start
 * work from a non-activity context, and FLAG_ACTIVITY_CLEAR_TOP clears activities above an
 * existing HomeActivity in its task.
 */
package app.lockscreen.ui2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

public class ShortcutSixClickListener implements View.OnClickListener {
    public final ControlCenterView owner;

    public ShortcutSixClickListener(ControlCenterView owner) {
        this.owner = owner;
    }

    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, HomeActivity.class);
        intent.putExtra("ACTIVITY_CALL", 6);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.context.startActivity(intent);
    }
}
