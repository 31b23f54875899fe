/*
 * Gives a control-center view press feedback and performs no action. DOWN grows the view to 1.03x,
 * and UP or CANCEL shrinks it back through controller.animateScale.
 */
package app.lockscreen.ui2;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener implements View.OnTouchListener {
    public final ControlCenterView controller;

    public ScaleTouchListener(ControlCenterView f) {
        controller = f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            controller.animateScale(view, 1.0f, 1.03f, 1.0f, 1.03f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            controller.animateScale(view, 1.03f, 1.0f, 1.03f, 1.0f);
        }
        // Returning true consumes every event, so the view's own onTouchEvent and any click
        // listener never run.
        return true;
    }
}
