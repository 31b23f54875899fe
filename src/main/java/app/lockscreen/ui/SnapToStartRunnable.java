/*
 * When run, starts a 300 ms SnapToStartTimer with 1 ms ticks that slides the row from startX back
 * to scroll position 0.
 */
package app.lockscreen.ui;

public class SnapToStartRunnable implements Runnable{
    public final SwipeScrollListener scrollListener;
    public final int startX;
    public SnapToStartRunnable(SwipeScrollListener listener, int x) {
        scrollListener = listener;
        startX = x;
    }
    @Override
    public void run() {
        new SnapToStartTimer(this, 300, 1).start();
    }
}
