/*
 * Shows the panel's bottomText when the watched animation starts and, one second after it ends,
 * starts the panel's hintFade through a Handler on the calling thread's Looper. Android also calls
 * onAnimationEnd after a cancel, so hintFade is scheduled then too, while the cancel hides
 * bottomText and restores its alpha.
 */
package app.lockscreen.ui2;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

public class DelayedStartAnimListener implements Animator.AnimatorListener {
    public final LockScreenController panel;

    public DelayedStartAnimListener(LockScreenController panel) {
        this.panel = panel;
    }

    public void onAnimationEnd(Animator animation) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DelayedStartAnimListener.this.panel.hintFade.start();
            }
        }, 1000L);
    }

    public void onAnimationCancel(Animator animation) {
        this.panel.bottomText.setVisibility(View.GONE);
        this.panel.bottomText.setAlpha(1.0f);
    }

    public void onAnimationStart(Animator animation) {
        this.panel.bottomText.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
