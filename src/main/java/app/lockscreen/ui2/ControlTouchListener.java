/*
 * Gives a control-center tile press feedback and calls listener.toggleDnd() only for a short,
 * still tap. DOWN records the position and grows the touched view to 1.03x. UP shrinks the view
 * back and tests the gesture against the recorded position and the press time.
 */
package app.lockscreen.ui2;

import android.view.MotionEvent;
import android.view.View;

public class ControlTouchListener implements View.OnTouchListener {
    public final ControlCenterView listener;
    public float downX, downY;
    public int touchSlop;

    public ControlTouchListener(ControlCenterView listener) {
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
                // A tap stays within 20 px on each axis and lasts under 200 ms. For example, down
                // at (100,100) and up at (112,85) after 150 ms toggles. The same lift after 250 ms
                // does not.
                boolean tap = Math.abs(downX - motionEvent.getX()) <= touchSlop && Math.abs(downY - motionEvent.getY()) <= touchSlop;
                if (tap && (motionEvent.getEventTime() - motionEvent.getDownTime() < 200)) {
                    listener.toggleDnd();
                }
                break;
        }
        return true;
    }
}
