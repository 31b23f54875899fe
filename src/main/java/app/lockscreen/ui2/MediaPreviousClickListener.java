/*
 * Sends a media-previous key press, down then up, through the control center's AudioManager, the
 * same way the next button sends its key.
 */
package app.lockscreen.ui2;

import android.view.KeyEvent;
import android.view.View;

/*
 * Controller for receiving tap events on previous button.
 */
public class MediaPreviousClickListener implements View.OnClickListener {
    public final ControlCenterView controller;

    public MediaPreviousClickListener(final ControlCenterView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // The down and up pair forms one complete press for whichever media session receives it.
        controller.audioManager.dispatchMediaKeyEvent(downEvent);
        controller.audioManager.dispatchMediaKeyEvent(upEvent);
    }
}
