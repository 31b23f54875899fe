/*
 * Implements the cancel/delete action of the passcode view. With no digits typed, it reports the
 * LOCK state and clears the unlocked flag on the listener; otherwise it removes the last typed
 * digit.
 */
package app.lockscreen.ui2;

import android.view.View;

/*
 * Handles taps on the cancel/delete button of the passcode view.
 */
public class BackspaceClickListener implements View.OnClickListener {
    public final PassCodeView passCodeView;

    public BackspaceClickListener(final PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onClick(View v) {
        if (passCodeView.enteredCount == 0) {
            if (passCodeView.lockListener != null) {
                passCodeView.lockListener.onStateChanged(LockScreenController.LockState.LOCK);
                passCodeView.lockListener.setUnlocked(false);
            }
        } else {
            // Decrement first, because the last typed digit sits at index enteredCount - 1; with 3
            // digits typed, dots[2] is re-enabled and the count becomes 2.
            passCodeView.enteredCount--;
            passCodeView.dots[passCodeView.enteredCount].setEnabled(true);
            passCodeView.updateActionButton();

        }
    }
}
