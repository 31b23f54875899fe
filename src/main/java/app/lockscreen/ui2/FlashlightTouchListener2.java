/*
 * Gives the flashlight button the same press scaling as ButtonScaleListener and turns a short,
 * still touch into a toggle. The down position is saved; on release, the flashlight state reported
 * by lockService decides whether the icon, the background and the light itself switch on or off.
 */
package app.lockscreen.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.nhmedia.ioslockscreen.R;

/*
 * Scales the flashlight button on touch and toggles the flashlight on a short tap.
 */
public class FlashlightTouchListener2 implements View.OnTouchListener {
    public final ControlCenterView controller;
    public float startX;
    public float startY;
    /**
     * Largest movement, in pixels on each axis, that still counts as a tap.
     */
    public int tapSlop;

    public FlashlightTouchListener2(final ControlCenterView controller) {
        this.controller = controller;
        tapSlop = 20;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            controller.animateScale(view, 1.03f, 1.0f, 1.03f, 1.0f);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            controller.animateScale(view, 1.0f, 1.03f, 1.0f, 1.03f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            controller.animateScale(view, 1.03f, 1.0f, 1.03f, 1.0f);
            final float x = event.getX();
            final float y = event.getY();
            // Example: a touch down at (100, 100) and up at (115, 110) is a tap, since both
            // distances are at most 20; an up at (125, 100) is not.
            final boolean isClick =  Math.abs(startX - x) <= tapSlop && Math.abs(startY - y) <= tapSlop;

            // The press must also last under 200 ms from down to up, so a slow hold does not
            // toggle the light.
            if (isClick && event.getEventTime() - event.getDownTime() < 200) {
                if (!controller.lockService.isFlashlightOn()) {
                    controller.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    controller.flashlightButton.setBackgroundResource(R.drawable.ios_control_center_flash_light_on_shape);
                    controller.lockService.turnOnFlashlight();

                } else {
                    controller.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    controller.flashlightButton.setBackgroundResource(R.drawable.ios_control_center_group_shape);
                    controller.lockService.turnOffFlashlight();

                }
            }
        }
        // Consumes all events, so the toggle only happens here and never through a click listener.
        return true;
    }
}
