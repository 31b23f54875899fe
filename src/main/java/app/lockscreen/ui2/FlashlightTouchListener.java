package app.lockscreen.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.nhmedia.ioslockscreen.R;

/**
 * Lock-screen flashlight button. It always scales controller.flashlightButton, not the touched
 * view, up to 1.5x on press and back to 1.0x on release or cancel.
 */
public class FlashlightTouchListener implements View.OnTouchListener{
    public final LockScreenController controller;

    public FlashlightTouchListener(LockScreenController f) {
        controller = f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.animateScale(controller.flashlightButton, 1.0f, 1.5f, 1.0f, 1.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press only scales the button back.
                controller.animateScale(controller.flashlightButton, 1.5f, 1.0f, 1.5f, 1.0f);
                break;
            case MotionEvent.ACTION_UP:
                controller.animateScale(controller.flashlightButton, 1.5f, 1.0f, 1.5f, 1.0f);
                // The branch depends on isFlashlightOn(). When it is false, the button gets the
                // "on" look and turnOnFlashlight() is called. Otherwise it gets the "off" look and
                // turnOffFlashlight() is called. onStateChanged(LOCK) picks the look from
                // checkFlashlightOn() instead.
                if (!controller.lockService.isFlashlightOn()) {
                    controller.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    controller.flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_flashlight_button_shape);
                    controller.lockService.turnOnFlashlight();
                } else {
                    controller.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    controller.flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_button_shape);
                    controller.lockService.turnOffFlashlight();
                }
                break;
        }
        // Returning true keeps later events of the gesture, including UP, coming to this listener.
        return true;
    }
}
