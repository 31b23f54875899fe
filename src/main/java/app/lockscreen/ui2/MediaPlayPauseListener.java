/*
 * Toggles playback by sending a full play/pause key press, down then up, through AudioManager. It
 * then flips the control center's isPlaying flag and calls updatePlayState.
 */
package app.lockscreen.ui2;

import android.view.KeyEvent;
import android.view.View;

/*
 * Controller for receiving tap events on play pause button.
 */
public class MediaPlayPauseListener implements View.OnClickListener {
    public final ControlCenterView mainController;

    public MediaPlayPauseListener(ControlCenterView mainController) {
        this.mainController = mainController;
    }

    @Override
    public void onClick(View v) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        mainController.audioManager.dispatchMediaKeyEvent(downEvent);
        mainController.audioManager.dispatchMediaKeyEvent(upEvent);
        // The flag is flipped locally rather than read back from the player, so it only follows
        // taps made on this button.
        mainController.isPlaying = !mainController.isPlaying;
        mainController.updatePlayState();
    }
}
