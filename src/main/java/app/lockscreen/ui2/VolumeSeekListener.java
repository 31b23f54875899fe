/*
 * Sets the music stream volume to each new progress value, with flags of 0 so no system volume
 * panel appears. Changes from code, such as VolumeObserver syncing the bar, also pass through.
 */
package app.lockscreen.ui2;

import android.media.AudioManager;
import android.widget.SeekBar;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final LockScreen lockScreen;

    public VolumeSeekListener(LockScreen lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.lockScreen.musicViews.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
