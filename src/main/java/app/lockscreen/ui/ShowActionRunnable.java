/*
 * Reveals a row's actions: it makes the action view fully opaque and smooth-scrolls to actionWidth
 * with auto-scroll-return set. After 300 ms it clears touching, animating and that flag, and
 * schedules the 8 s auto-return.
 */
package app.lockscreen.ui;

public class ShowActionRunnable implements Runnable{

    public final SwipeScrollListener listener;
    public ShowActionRunnable(SwipeScrollListener l) {listener = l;}

    @Override
    public void run() {
        listener.holder.scrollView.setAutoScrollReturn(true);
        // Full alpha makes sure the actions are visible before the row slides open.
        listener.holder.actionView.setAlpha(1.0f);
        listener.holder.scrollView.smoothScrollTo(listener.adapter.actionWidth, 0);
        listener.holder.scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.touching = false;
                listener.animating = false;
                listener.holder.scrollView.setAutoScrollReturn(false);
                listener.adapter.scheduleAutoReturn(listener.holder.scrollView);
            }
        }, 300);
    }
}
