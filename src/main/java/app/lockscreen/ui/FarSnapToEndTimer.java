/*
 * Animates a notification row over 300 ms from the runnable's startX to the adapter's actionWidth,
 * moving the scroll position linearly on each tick. It then settles exactly at actionWidth,
 * schedules the 8 s auto-return, and resets the listener's direction and animating fields.
 */
package app.lockscreen.ui;

import android.os.CountDownTimer;

public class FarSnapToEndTimer extends CountDownTimer {
    public final FarSnapToEndRunnable runnable;
    public boolean cancelled = false;
    public FarSnapToEndTimer(FarSnapToEndRunnable runnable, long start, long interval) {
        super(start,interval);
        this.runnable = runnable;
    }

    @Override
    public void onFinish() {
        if (!cancelled) {
            runnable.scrollListener.holder.scrollView.scrollTo(runnable.scrollListener.adapter.actionWidth, 0);
            runnable.scrollListener.adapter.scheduleAutoReturn(runnable.scrollListener.holder.scrollView);
            runnable.scrollListener.direction = 0;
            runnable.scrollListener.animating = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A touch during the animation stops the timer, and the cancelled flag keeps onFinish and
        // any later tick from moving the row.
        if (runnable.scrollListener.touching){
            cancelled = true;
            cancel();
        } else if (!cancelled){
            // Progress is elapsed time over 300 ms. With startX 250, actionWidth 300 and 150 ms
            // left: x = 250 + 50 * 150 / 300 = 275.
            runnable.scrollListener.holder.scrollView.scrollTo((int) (runnable.startX + (runnable.scrollListener.adapter.actionWidth - runnable.startX) * 1.0f * (300 - millisUntilFinished) / 300), 0);
        }
    }
}
