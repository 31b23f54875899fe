/*
 * Gives a control-center tile press feedback and calls listener.toggleAutoRotate() only for a
 * short, still tap. DOWN stores the touch point and grows the touched view to 1.03x. UP shrinks it
 * and checks how far and how long the finger moved.
 */
package app.lockscreen.ui2;

import android.view.MotionEvent;
import android.view.View;

public class LockTouchListener implements View.OnTouchListener {
    public final ControlCenterView listener;
    public float downX, downY;
    public int touchSlop;

    public LockTouchListener(ControlCenterView listener) {
        this.listener = listener;
        this.touchSlop = 20;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                listener.animateScale(view, 1.03f, 1.0f, 1.03f, 1.0f);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                listener.animateScale(view, 1.0f, 1.03f, 1.0f, 1.03f);
                break;
            case MotionEvent.ACTION_UP:
                listener.animateScale(view, 1.03f, 1.0f, 1.03f, 1.0f);
                // A tap needs both offsets within 20 px and under 200 ms from down to up. Down at
                // (50,50) and up at (65,58) after 120 ms rotates. A 30 px slide does not.
                boolean tap = Math.abs(downX - motionEvent.getX()) <= touchSlop && Math.abs(downY - motionEvent.getY()) <= touchSlop;
                if (tap && (motionEvent.getEventTime() - motionEvent.getDownTime() < 200)) {
                    listener.toggleAutoRotate();
                }
                break;
        }
        // Returning true for DOWN is what brings the later UP to this listener.
        return true;
    }
}
