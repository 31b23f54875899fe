/*
 * Detects when a horizontal row stops scrolling after a gesture by polling its scroll position.
 * onTouchEvent starts the poll when the finger lifts or the gesture is cancelled, and stops it
 * when a new touch begins. scrollStopCheck reposts itself until two readings agree, then calls the
 * listener.
 */
package com.example.lockscreenios.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView of a notification row. Once the finger lifts, it waits until the scroll
 * (fling included) has come to rest and then reports onScrollStopped once. While autoScrollReturn
 * is set, scrolling done by code is not reported.
 */
public class IosHorizontalScrollView extends HorizontalScrollView {

    public boolean autoScrollReturn = false;
    public HorizontalScrollListener listener;
    /**
     * The last polled scroll position; it is set when the finger lifts and after each reading that
     * still moved.
     */
    public int lastScrollX;

    /**
     * Checks every 50 ms whether scrollX still moves; unchanged means at rest.
     */
    public Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            // With autoScrollReturn set, the poll ends here without reposting, so that gesture is
            // not reported.
            if (autoScrollReturn) {
                return;
            }
            int scrollX = getScrollX();
            // Example: readings of 80 and then 120 cause a repost, and a next reading of 120
            // matches. The listener is called with no null check, so it must be set before any
            // gesture ends.
            if (scrollX == lastScrollX) {
                listener.onScrollStopped();
            } else {
                lastScrollX = scrollX;
                postDelayed(this, 50);
            }
        }
    };

    public IosHorizontalScrollView(Context context) {
        super(context);
    }

    public IosHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IosHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoScrollReturn(boolean autoScrollReturn) {
        this.autoScrollReturn = autoScrollReturn;
    }

    public void setHorizontalScrollViewListener(HorizontalScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollStopCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastScrollX = getScrollX();
                // Any pending check is removed first, so only one poll runs at a time.
                removeCallbacks(scrollStopCheck);
                postDelayed(scrollStopCheck, 50);
                break;
        }
        // The superclass still handles every event, so scrolling and flinging work as usual.
        return super.onTouchEvent(ev);
    }

    public interface HorizontalScrollListener {
        /**
         * The user's scroll has come to rest after the finger lifted.
         */
        void onScrollStopped();
    }
}
