/*
 * When run, starts a 300 ms FarSnapToEndTimer with 1 ms ticks that slides the row from startX to
 * the fully revealed action position.
 */
package app.lockscreen.ui;

public class FarSnapToEndRunnable implements Runnable{
    public final SwipeScrollListener scrollListener;
    public final int startX;
    public FarSnapToEndRunnable(SwipeScrollListener listener, int x) {
        scrollListener = listener;
        startX = x;
    }
    @Override
    public void run() {
        new FarSnapToEndTimer(this, 300, 1).start();
    }
}
