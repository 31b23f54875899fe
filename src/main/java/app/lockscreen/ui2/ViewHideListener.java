/*
 * Hides the panel's bottomText when the watched animation ends or is cancelled, and restores its
 * alpha to 1 so it is fully opaque the next time it is shown.
 */
package app.lockscreen.ui2;

import android.animation.Animator;
import android.view.View;

public class ViewHideListener implements Animator.AnimatorListener {
    public final LockScreenController panel;

    public ViewHideListener(LockScreenController panel) {
        this.panel = panel;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        this.panel.bottomText.setVisibility(View.GONE);
        this.panel.bottomText.setAlpha(1.0f);
    }

    public void onAnimationCancel(Animator animation) {
        this.panel.bottomText.setVisibility(View.GONE);
        this.panel.bottomText.setAlpha(1.0f);
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
