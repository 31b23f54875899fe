/*
 * Toggles playback on tap by dispatching a play/pause key press, down then up. The playing flag
 * and the icon flip at once, before the player reports back; the next updateMusic resets them from
 * the service state.
 */
package app.lockscreen.ui2;

import android.view.KeyEvent;
import android.view.View;

public class PlayPauseClickListener implements View.OnClickListener {

    public final LockScreen lockScreen;

    public PlayPauseClickListener(LockScreen lockScreen) {
        this.lockScreen = lockScreen;

    }

    @Override
    public void onClick(View v) {
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);

        this.lockScreen.musicViews.audioManager.dispatchMediaKeyEvent(keyEventDown);
        this.lockScreen.musicViews.audioManager.dispatchMediaKeyEvent(keyEventUp);

        this.lockScreen.playing = !this.lockScreen.playing;
        this.lockScreen.updatePlayButton();

    }
}
