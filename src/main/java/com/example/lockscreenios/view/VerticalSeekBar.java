/*
 * Reuses SeekBar's horizontal drawing and logic for an upright bar. Width and height are swapped
 * at measure and size time, and the canvas is rotated at draw time. Touch handling is replaced:
 * progress comes from the vertical touch position, and setProgress re-runs the size change so the
 * thumb is placed again.
 */
package com.example.lockscreenios.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned upright: drawn rotated by -90 degrees and dragged along its height, with 0 at
 * the bottom. The listener gets onProgressChanged through setProgress, and start/stop tracking on
 * touch down and up.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Copy of the listener passed to setOnSeekBarChangeListener, kept because the tracking
     * callbacks are called from here; it stays null until one is set, which the touch code checks.
     */
    public OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        this.changeListener = listener;
    }

    /**
     * The bar lays itself out with width and height swapped.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured a horizontal bar with the specs swapped; swapping its result
        // back gives the view an upright box.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree turn the bar's x axis runs upward from the top edge, outside the
        // view; shifting by -height along that axis puts x = 0 at the bottom edge, which is why 0
        // sits at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * Re-runs the size change so the thumb moves to the new progress.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * The touch height sets the progress: the bottom edge is 0, the top edge is max.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                // Example with max 100 and height 400: a touch at y 100 gives 100 - (int)(100 *
                // 100 / 400) = 75; y 0 gives 100 and y 400 gives 0.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_UP:
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            // Cancel sets no progress, so the value stays where the last move left it.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
