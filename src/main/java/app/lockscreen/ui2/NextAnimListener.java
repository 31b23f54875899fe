package app.lockscreen.ui2;

import android.animation.Animator;
import android.view.View;

public class NextAnimListener implements Animator.AnimatorListener {
    public final LockScreenController panel;

    public NextAnimListener(LockScreenController panel) {
        this.panel = panel;
    }

    public void onAnimationStart(Animator animation) {
    }

    /**
     * Starts bottomFade once this animation ends; a cancel skips it and hides the bottom text with
     * alpha reset to 1.
     */
    public void onAnimationEnd(Animator animation) {
        this.panel.bottomFade.start();
    }

    public void onAnimationCancel(Animator animation) {
        this.panel.bottomText.setVisibility(View.GONE);
        this.panel.bottomText.setAlpha(1.0f);
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
