package app.lockscreen.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

/*
 * Listener for when the incorrect passcode entry animation ends. Resets the input view to
 * allow the user to try again.
 */
public class ResetAfterShakeListener extends AnimatorListenerAdapter {
    public final PassCodeView passCodeView;

    public ResetAfterShakeListener(final PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reset waits a further 50 ms after the shake ends. Handler() binds to the current
        // thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passCodeView.resetInput();
            }
        }, 50);


        super.onAnimationEnd(animation);
    }
}
