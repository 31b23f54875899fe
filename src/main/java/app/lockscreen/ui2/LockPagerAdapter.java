package app.lockscreen.ui2;

import android.view.View;
import android.view.ViewGroup;

public class LockPagerAdapter extends b.z.a.a_2 {
    public final IosThemeView lock;
    public LockPagerAdapter(IosThemeView owner) {
        lock = owner;
    }
    @Override
    public int a() {
        // There are always three pages: 0 holds the password view or a blank, 1 the theme, 2 a
        // blank.
        return 3;
    }

    @Override
    public boolean a(View view, Object o) {
        return view == o;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                if (lock.passwordMode) {
                    view = this.lock.passwordController.getView();
                } else {
                    // Without password mode, an empty placeholder keeps page 0 present.
                    view = new View(lock.context);
                }
                // Each view is its own key, which matches the identity check in a(View, Object).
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
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
