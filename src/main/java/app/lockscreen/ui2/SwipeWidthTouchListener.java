/*
 * Drives a top-down drag of a view. While the finger moves, the view follows the raw Y, view_left
 * and view_right widen to the same number of pixels, and the status bar fades. The lock state
 * switches between LOCK and LOCK_CONTROL_CENTER on either side of owner.unlockThreshold. On
 * release at or past the threshold the view animates to statusBarTopMargin and the layout is reset
 * if locked; otherwise a timer shrinks everything back to zero. owner.keepStatusBar is true from
 * touch down until the release branch runs.
 */
package app.lockscreen.ui2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nhmedia.ioslockscreen.R;

/**
 * Obsługa przesunięcia palcem po ekranie z góry na dół.
 */
public class SwipeWidthTouchListener implements View.OnTouchListener {

    /** Ekran blokady systemu Android. */
    public final LockScreenController owner;
    /** Ostatnio zapisana pozycja myszki na osi Y ekranu. */
    public float lastY;

    public SwipeWidthTouchListener(LockScreenController owner) {
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        /*
        * Ustalenie (obecnej i ostatniej) wartości pozycji myszki w momencie poruszenia widoku ekranu.
        */
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The raw screen Y serves as both drag depth and side-view width, so both count
                // pixels from the top of the screen.
                float movedY = event.getRawY();
                if (movedY < owner.unlockThreshold) {
                    View paddingLeft = v.findViewById(R.id.view_left);
                    RelativeLayout.LayoutParams lloParams = (RelativeLayout.LayoutParams) paddingLeft.getLayoutParams();
                    // The cast truncates, so a movedY of 120.7 gives a width of 120.
                    lloParams.width = (int)movedY;
                    paddingLeft.setLayoutParams(lloParams);
                    View paddingRight = v.findViewById(R.id.view_right);
                    RelativeLayout.LayoutParams rloParams = (RelativeLayout.LayoutParams) paddingRight.getLayoutParams();
                    rloParams.width = (int)movedY;
                    // Alpha falls linearly. With a threshold of 400 and a movedY of 100 it is
                    // 0.75, and it reaches 0 at the threshold.
                    owner.statusBar.getView().setAlpha(1 - (movedY / owner.unlockThreshold));
                    paddingRight.setLayoutParams(rloParams);
                    // onStateChanged runs only on an actual change, so repeated moves on the same
                    // side do not call it again.
                    if (owner.state != LockScreenController.LockState.LOCK) {
                        owner.onStateChanged(LockScreenController.LockState.LOCK);
                    }
                } else if (owner.state != LockScreenController.LockState.LOCK_CONTROL_CENTER) {
                    owner.onStateChanged(LockScreenController.LockState.LOCK_CONTROL_CENTER);
                }
                // This runs on both sides of the threshold, so the view keeps tracking the finger.
                v.setY(movedY);
                lastY = movedY;
                // Brak break: po przesunięciu wykonywana jest także obsługa zakończenia dotyku.
            default:
                // The raw Y alone picks the path: at or beyond unlockThreshold the view animates,
                // and below it the spring-back timer runs.
                final float releaseY = event.getRawY();
                if (releaseY >= owner.unlockThreshold) {
                    /** Animacja przejściowa. */
                    ObjectAnimator transition = ObjectAnimator.ofFloat(v, "translationY", owner.statusBarTopMargin);
                    transition.setDuration(400);
                    transition.addListener(new Animator.AnimatorListener() {
                        // Cancel and end both reset the layout, so an interrupted animation still
                        // ends in the same reset as a completed one.
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            /*
                            * Resetowanie obecnego rozmiaru jeśli tryb blokady jest aktywny.
                            */
                            LockScreenController.resetLayoutIfLocked(owner);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            /*
                            * Resetowanie obecnego rozmiaru jeśli tryb blokady jest aktywny.
                            */
                            LockScreenController.resetLayoutIfLocked(owner);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                    });
                    transition.start();
                } else {
                    // Runs for 200 ms with 4 ms ticks; each tick scales releaseY by the fraction
                    // of time remaining.
                    new CountDownTimer(200, 4) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The shrink is linear. A releaseY of 300 with 100 ms left gives 150.
                            // The last tick need not land on 0, which is why onFinish sets
                            // everything to 0 explicitly.
                            float movedX = (releaseY * millisUntilFinished)/200;
                            View paddingLeft = v.findViewById(R.id.view_left);
                            RelativeLayout.LayoutParams lloParams = (RelativeLayout.LayoutParams) paddingLeft.getLayoutParams();
                            lloParams.width = (int)movedX;
                            paddingLeft.setLayoutParams(lloParams);
                            View paddingRight = v.findViewById(R.id.view_right);
                            RelativeLayout.LayoutParams rloParams = (RelativeLayout.LayoutParams) paddingRight.getLayoutParams();
                            rloParams.width = (int)movedX;
                            paddingRight.setLayoutParams(rloParams);
                            v.setY(movedX);
                            // Mirrors the alpha formula of the move branch, so the status bar
                            // returns toward 1 as movedX shrinks.
                            owner.statusBar.getView().setAlpha(1 - (movedX / owner.unlockThreshold));
                        }

                        @Override
                        public void onFinish() {
                            View paddingLeft = v.findViewById(R.id.view_left);
                            RelativeLayout.LayoutParams lloParams = (RelativeLayout.LayoutParams) paddingLeft.getLayoutParams();
                            lloParams.width = 0;
                            paddingLeft.setLayoutParams(lloParams);
                            View paddingRight = v.findViewById(R.id.view_right);
                            RelativeLayout.LayoutParams rloParams = (RelativeLayout.LayoutParams) paddingRight.getLayoutParams();
                            rloParams.width = 0;
                            paddingRight.setLayoutParams(rloParams);
                            v.setY(0);
                            owner.statusBar.getView().setAlpha(1f);
                        }
                    }.start();

                }
                // Cleared as soon as either release path starts, not when its animation ends.
                owner.keepStatusBar = false;
                break;
            // Although written after default, DOWN matches its own label, so touch down does not
            // run the release handling.
            case MotionEvent.ACTION_DOWN:
                owner.keepStatusBar = true;
                movedY = event.getRawY();
                lastY = movedY;
                // Only a touch within 100 px of the top sets the side widths; a lower touch just
                // moves the view.
                if (movedY < 100) {
                    View paddingLeft = v.findViewById(R.id.view_left);
                    RelativeLayout.LayoutParams lloParams = (RelativeLayout.LayoutParams) paddingLeft.getLayoutParams();
                    lloParams.width = (int)movedY;
                    paddingLeft.setLayoutParams(lloParams);
                    View paddingRight = v.findViewById(R.id.view_right);
                    RelativeLayout.LayoutParams rloParams = (RelativeLayout.LayoutParams) paddingRight.getLayoutParams();
                    rloParams.width = (int)movedY;
                    paddingRight.setLayoutParams(rloParams);
                }
                v.setY(movedY);
                break;
        }
        return true;
    }
}
