/*
 * Scales the settings text up on press and back on release or cancel. A release counts as a tap
 * only when it moved at most touchSlop (20 px) on each axis and came under 200 ms after the press.
 */
package app.lockscreen.ui2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

public class TouchLaunchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final ControlCenterView owner;
    public int touchSlop;

    public TouchLaunchListener(ControlCenterView owner) {
        this.owner = owner;
        this.touchSlop = 20;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // A cancel only undoes the press scale.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.owner.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.owner.animateScale(v, 1.03f, 1.0f, 1.03f, 1.0f);
            float upX = event.getX();
            float upY = event.getY();
            // Example: a press at (100, 100) released at (112, 95) within 200 ms is a tap;
            // released at (125, 100) it moved 25 px on x and is not.
            boolean isTap = Math.abs(this.downX - upX) <= this.touchSlop && Math.abs(this.downY - upY) <= this.touchSlop;
            if (isTap && event.getEventTime() - event.getDownTime() < 200L) {
                // When set, the tap goes to openHomeBehindPasscode instead of opening HomeActivity with code 8.
                if (this.owner.useAlternateAction) {
                    this.owner.actionDispatcher.openHomeBehindPasscode();
                } else {
                    Intent intent = new Intent(this.owner.context, HomeActivity.class);
                    intent.putExtra("ACTIVITY_CALL", 8);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.owner.context.startActivity(intent);
                }
            }
        }
        // Consuming every event, DOWN included, keeps the later UP events coming to this listener.
        return true;
    }
}
