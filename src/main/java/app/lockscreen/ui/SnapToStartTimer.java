/*
 * Animates a row over 300 ms from startX linearly back to 0, then fixes it at 0 and resets
 * direction and animating. A touch during the animation cancels it and sets a flag, so neither
 * later ticks nor onFinish move the row.
 */
package app.lockscreen.ui;

import android.os.CountDownTimer;

public class SnapToStartTimer extends CountDownTimer {
    public final SnapToStartRunnable runnable;
    public boolean cancelled = false;
    public SnapToStartTimer(SnapToStartRunnable runnable, long start, long interval) {
        super(start,interval);
        this.runnable = runnable;
    }

    @Override
    public void onFinish() {
        if (!cancelled){
            runnable.scrollListener.holder.scrollView.scrollTo(0, 0);
            runnable.scrollListener.direction = 0;
            runnable.scrollListener.animating = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (runnable.scrollListener.touching){
            cancel();
            cancelled = true;
        } else if (!cancelled){
            // Same interpolation as ResetSnapTimer: with startX 90 and 100 ms left, x = 90 - 90 *
            // 200 / 300 = 30.
            runnable.scrollListener.holder.scrollView.scrollTo((int)(runnable.startX - runnable.startX * 1.0f * (300 - millisUntilFinished) / 300), 0);
        }
    }
}
