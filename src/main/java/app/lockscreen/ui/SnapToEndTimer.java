/*
 * Animates a row over 300 ms from startX linearly to actionWidth, then fixes it there, schedules
 * the 8 s auto-return, and resets direction and animating. Unlike the other timers it keeps no
 * cancelled flag; a touch simply stops it.
 */
package app.lockscreen.ui;

import android.os.CountDownTimer;

public class SnapToEndTimer extends CountDownTimer {
    public final SnapToEndRunnable runnable;
    public SnapToEndTimer(SnapToEndRunnable runnable, long start, long interval) {
        super(start,interval);
        this.runnable = runnable;
    }

    @Override
    public void onFinish() {
        runnable.scrollListener.holder.scrollView.scrollTo(runnable.scrollListener.adapter.actionWidth, 0);
        runnable.scrollListener.adapter.scheduleAutoReturn(runnable.scrollListener.holder.scrollView);
        runnable.scrollListener.direction = 0;
        runnable.scrollListener.animating = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // CountDownTimer does not call onFinish after cancel, so a touch leaves the row where the
        // last tick put it.
        if (runnable.scrollListener.touching) {
            cancel();
        } else {
            // With startX 100, actionWidth 300 and 150 ms left: x = 100 + 200 * 150 / 300 = 200.
            runnable.scrollListener.holder.scrollView.scrollTo((int) (runnable.startX + (runnable.scrollListener.adapter.actionWidth - runnable.startX) * 1.0f * (300 - millisUntilFinished) / 300), 0);
        }
    }
}
