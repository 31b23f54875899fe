/*
 * Skips to the next track by sending a full media-next key press through the control center's
 * AudioManager.
 */
package app.lockscreen.ui2;

import android.view.KeyEvent;
import android.view.View;

/*
 * Controller for receiving tap events on next button.
 */
public class MediaNextClickListener implements View.OnClickListener {
    public final ControlCenterView controller;

    public MediaNextClickListener(ControlCenterView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        // Both the down and the up event are sent, so the receiving media session sees one
        // complete key press.
        controller.audioManager.dispatchMediaKeyEvent(downEvent);
        controller.audioManager.dispatchMediaKeyEvent(upEvent);
    }
}
