/*
 * When run, starts a 300 ms SnapToEndTimer with 1 ms ticks that slides the row from startX to
 * actionWidth.
 */
package app.lockscreen.ui;

public class SnapToEndRunnable implements Runnable{
    public final SwipeScrollListener scrollListener;
    public final int startX;
    public SnapToEndRunnable(SwipeScrollListener listener, int x) {
        scrollListener = listener;
        startX = x;
    }
    @Override
    public void run() {
        new SnapToEndTimer(this, 300, 1).start();
    }
}
