/*
 * Animates a row over 300 ms from startX linearly back to scroll position 0. A touch during the
 * animation cancels it; otherwise it finishes at exactly 0 and resets direction and animating.
 */
package app.lockscreen.ui;

import android.os.CountDownTimer;

public class ResetSnapTimer extends CountDownTimer {
    public final ResetSnapRunnable runnable;
    public boolean cancelled = false;
    public ResetSnapTimer(ResetSnapRunnable runnable, long start, long interval) {
        super(start,interval);
        this.runnable = runnable;
    }

    @Override
    public void onFinish() {
        if (!cancelled) {
            runnable.scrollListener.holder.scrollView.scrollTo(0, 0);
            runnable.scrollListener.direction = 0;
            runnable.scrollListener.animating = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (runnable.scrollListener.touching){
            cancelled = true;
            cancel();
        } else if (!cancelled){
            // With startX 120 and 200 ms left, 100 ms have passed, so x = 120 - 120 * 100 / 300 =
            // 80.
            runnable.scrollListener.holder.scrollView.scrollTo((int) (runnable.startX - runnable.startX * 1.0f * (300 - millisUntilFinished) / 300), 0);
        }
    }
}
