/*
 * Supplies the lock screen pager's three pages. Page 0 is the passcode view when passwordMode is
 * set and an empty view otherwise, page 1 is the theme view, and page 2 is an empty view. Each
 * page's view is returned as its own key and is removed from the container when destroyed.
 */
package app.lockscreen.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LockPagerAdapter extends PagerAdapter {
    public final IosThemeView lock;
    public LockPagerAdapter(IosThemeView owner) {
        lock = owner;
    }
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                // passwordMode is read only when the page is created, so a later change takes
                // effect only after page 0 is created again.
                if (lock.passwordMode) {
                    view = this.lock.passwordController.getView();
                } else {
                    view = new View(lock.context);
                }
                // Each view is its own key, which matches the identity check in isViewFromObject.
                container.addView(view, 0);
                break;
            case 1:
                view = lock.themeController.getView();
                container.addView(view, 0);
                break;
            case 2:
                view = new View(lock.context);
                container.addView(view, 0);
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
