/*
 * Decides where a notification row settles each time its horizontal scroll stops, using the
 * current scroll offset and the swipe direction. It posts one of four snap runnables that move the
 * row to 0 or to actionWidth. The touching, animating and direction fields are shared with those
 * runnables and their timers, which read touching to abort and reset the other two fields when
 * they finish.
 */
package app.lockscreen.ui;

import com.example.lockscreenios.view.IosHorizontalScrollView;

public class SwipeScrollListener implements IosHorizontalScrollView.HorizontalScrollListener{
    public final NotificationAdapter adapter;
    public final NotificationAdapter.NotificationViewHolder holder;
    public boolean touching;
    public boolean animating;
    public int direction;
    public SwipeScrollListener(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        touching = false;
        animating = false;
        direction = 0;
    }

    @Override
    public void onScrollStopped() {
        // Only one snap may run at a time: animating is set here and cleared when a snap finishes.
        if (!animating) {
            animating = true;
            final int startX = holder.scrollView.getScrollX();
            if (direction > 0) {
                // With a positive direction, actionWidth 300 opens the row from 100 px of scroll;
                // integer division rounds the threshold down.
                if (startX >= adapter.actionWidth / 3){
                    holder.scrollView.post(new SnapToEndRunnable(this, startX));
                }
                else {
                    holder.scrollView.post(new SnapToStartRunnable(this, startX));
                }
            }
            else {
                // Otherwise, with actionWidth 300, the row closes at 200 px or less and opens
                // fully beyond that.
                if (holder.scrollView.getScrollX() <= adapter.actionWidth * 2/3){
                    holder.scrollView.post(new ResetSnapRunnable(this, startX));
                } else {
                    holder.scrollView.post(new FarSnapToEndRunnable(this, startX));
                }
            }
        }
        else {
            // A stop that arrives while a snap is already running only clears the direction.
            direction = 0;
        }
    }

}
