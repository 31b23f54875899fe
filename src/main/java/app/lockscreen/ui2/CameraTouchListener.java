/*
 * Turns touches on the lock screen's camera button into press feedback and a launch. It always
 * scales controller.cameraButton through controller.animateScale, whichever view was touched: up
 * to 1.5x on press, back to 1.0x on lift. A lift also starts HomeActivity from controller.context
 * with ACTIVITY_CALL set to 2.
 */
package app.lockscreen.ui2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

public class CameraTouchListener  implements View.OnTouchListener {

    public final LockScreenController controller;

    public CameraTouchListener(LockScreenController f) {
        controller = f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.animateScale(controller.cameraButton, 1.0f, 1.5f, 1.0f, 1.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press only scales the button back.
                controller.animateScale(controller.cameraButton, 1.5f, 1.0f, 1.5f, 1.0f);
                break;
            case MotionEvent.ACTION_UP:
                controller.animateScale(controller.cameraButton, 1.5f, 1.0f, 1.5f, 1.0f);
                Intent cameraIntent = new Intent(controller.context, HomeActivity.class);
                cameraIntent.putExtra("ACTIVITY_CALL", 2);
                // NEW_TASK is needed because controller.context need not be an Activity.
                // NO_USER_ACTION stops the launch from counting as the user leaving the current
                // activity.
                cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                controller.context.startActivity(cameraIntent);
                break;
        }
        // Returning true for DOWN keeps the gesture with this listener, so the UP that starts the
        // launch arrives here.
        return true;
    }
}
