// Stand-in for the over-scroll library's ScrollView adapter (me.everything overscroll-decor,
// ScrollViewOverScrollDecorAdapter): wraps the ScrollView and tells whether it is at its top or
// bottom.
package e.a.a.a.a.f;

import android.view.View;
import android.widget.ScrollView;

public class a_2 {

    private final ScrollView scrollView;

    public a_2(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public ScrollView getView() {
        return scrollView;
    }

    /** What moves while over-scrolled: the scroll view's content, or the view itself. */
    public View getContent() {
        return scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : scrollView;
    }

    public boolean isAtTop() {
        return !scrollView.canScrollVertically(-1);
    }

    public boolean isAtBottom() {
        return !scrollView.canScrollVertically(1);
    }
}
