/*
 * When run, starts a 300 ms ResetSnapTimer with 1 ms ticks that slides the row from startX back to
 * 0.
 */
package app.lockscreen.ui;

public class ResetSnapRunnable implements Runnable{
    public final SwipeScrollListener scrollListener;
    public final int startX;
    public ResetSnapRunnable(SwipeScrollListener listener, int x) {
        scrollListener = listener;
        startX = x;
    }
    @Override
    public void run() {
        new ResetSnapTimer(this, 300, 1).start();
    }
}
