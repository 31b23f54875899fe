/*
 * Skips to the next track on tap by sending a media-next key press, down then up, through the
 * LockScreen's AudioManager. That AudioManager must already be bound by getView.
 */
package app.lockscreen.ui2;

import android.view.KeyEvent;
import android.view.View;

public class NextClickListener implements View.OnClickListener {

    public final LockScreen lockScreen;

    public NextClickListener(LockScreen lockScreen) {
        this.lockScreen = lockScreen;

    }

    @Override
    public void onClick(View v) {
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);

        lockScreen.musicViews.audioManager.dispatchMediaKeyEvent(keyEventDown);
        lockScreen.musicViews.audioManager.dispatchMediaKeyEvent(keyEventUp);

    }
}
