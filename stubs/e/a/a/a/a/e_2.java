// Stand-in for the over-scroll library's vertical bounce effect (me.everything overscroll-decor,
// VerticalOverScrollBounceEffectDecorator): dragging past the top or bottom moves the content a
// third of the drag; on release it springs back.
package e.a.a.a.a;

import android.view.MotionEvent;
import android.view.View;

import e.a.a.a.a.f.a_2;

public class e_2 implements View.OnTouchListener {

    private static final float DAMPING = 3f;

    private final a_2 adapter;
    private boolean hasLastY;
    private float lastY;
    private boolean overScrolling;
    /** Where the finger was when the over-scroll began. */
    private float startY;
    /** 1 when pulled down past the top, -1 when pushed up past the bottom. */
    private int direction;

    public e_2(a_2 adapter) {
        this.adapter = adapter;
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View content = adapter.getContent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                hasLastY = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                if (!hasLastY) {
                    lastY = y;
                    hasLastY = true;
                    return false;
                }
                if (!overScrolling) {
                    float dy = y - lastY;
                    if ((dy > 0 && adapter.isAtTop()) || (dy < 0 && adapter.isAtBottom())) {
                        overScrolling = true;
                        startY = lastY;
                        direction = dy > 0 ? 1 : -1;
                    }
                }
                lastY = y;
                if (!overScrolling) {
                    return false;
                }
                float offset = (y - startY) / DAMPING;
                if (offset * direction <= 0) {
                    // back past where it began: the scroll view scrolls again
                    content.setTranslationY(0);
                    overScrolling = false;
                    return false;
                }
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrolling) {
                    content.animate().translationY(0).setDuration(300).start();
                    overScrolling = false;
                }
                hasLastY = false;
                return false;
            default:
                return false;
        }
    }
}
