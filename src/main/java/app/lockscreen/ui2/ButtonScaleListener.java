/*
 * Gives a touched view a press effect: animateScale runs with the values 1.0 to 1.03 on touch
 * down, and with the reversed values on release or cancel.
 */
package app.lockscreen.ui2;

import android.view.MotionEvent;
import android.view.View;

/*
 * Scales the touched view up on press and back down on release or cancel.
 */
public class ButtonScaleListener implements View.OnTouchListener {
    public final ControlCenterView controller;

    public ButtonScaleListener(final ControlCenterView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.animateScale(view, 1.0f, 1.03f, 1.0f, 1.03f);
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            controller.animateScale(view, 1.03f, 1.0f, 1.03f, 1.0f);
        }
        // Returning true consumes every event, so the view's own onTouchEvent never runs, and
        // neither does any click listener on that view.
        return true;
    }
}
