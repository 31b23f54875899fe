/*
 * Chains the panel's bottomFade after the watched animation ends normally. A cancel hides
 * bottomText, restores its alpha to 1 and sets cancelled, so the end callback that follows it
 * doesn't start bottomFade.
 */
package app.lockscreen.ui2;

import android.animation.Animator;
import android.view.View;

public class NextAnimListener implements Animator.AnimatorListener {
    public final LockScreenController panel;
    /** Set by a cancel, which Android follows with onAnimationEnd; cleared by the next start. */
    public boolean cancelled;

    public NextAnimListener(LockScreenController panel) {
        this.panel = panel;
    }

    public void onAnimationStart(Animator animation) {
        this.cancelled = false;
    }

    public void onAnimationEnd(Animator animation) {
        if (!this.cancelled)
            this.panel.bottomFade.start();
    }

    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
        this.panel.bottomText.setVisibility(View.GONE);
        this.panel.bottomText.setAlpha(1.0f);
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
