/*
 * Hides a row's actions by smooth-scrolling it back to 0 with the view's auto-scroll-return flag
 * set. After 300 ms, roughly the length of the scroll, it clears touching, animating and that flag
 * on the shared listener.
 */
package app.lockscreen.ui;

public class HideActionRunnable implements Runnable {

    public final SwipeScrollListener listener;

    public HideActionRunnable(SwipeScrollListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.holder.scrollView.setAutoScrollReturn(true);
        listener.holder.scrollView.smoothScrollTo(0, 0);
        listener.holder.scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.touching = false;
                listener.animating = false;
                listener.holder.scrollView.setAutoScrollReturn(false);
            }
        }, 300);
    }
}
