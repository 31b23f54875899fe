/*
 * Animation listener that finishes the given notification permission activity once the animation
 * ends and ignores start and repeat events, so the activity stays visible for the whole animation.
 */
package app.lockscreen.listeners;

import android.view.animation.Animation;

import com.example.lockscreenios.activity.NotificationPermissionActivity;

public class FinishOnAnimationEndListener implements Animation.AnimationListener {
    public final NotificationPermissionActivity activity;

    public FinishOnAnimationEndListener(NotificationPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
