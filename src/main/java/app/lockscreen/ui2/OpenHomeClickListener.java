/*
 * Opens HomeActivity when the passcode view's emergency label is tapped, passing the extra
 * ACTIVITY_CALL with value 1.
 */
package app.lockscreen.ui2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

public class OpenHomeClickListener implements View.OnClickListener {
    public final PassCodeView passCodeView;

    public OpenHomeClickListener(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(passCodeView.context, HomeActivity.class);
        intent.putExtra("ACTIVITY_CALL", 1);
        // NEW_TASK is required when starting from a context that is not an Activity. CLEAR_TOP
        // reuses an existing HomeActivity by closing what sits above it, and NO_USER_ACTION
        // suppresses the user-leave hint for the activity being left.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        passCodeView.context.startActivity(intent);
    }
}
