/*
 * Sends the bar's progress, in milliseconds, to the service's transport controls as a seek. Only
 * user changes are sent, so the setProgress calls from updateMusic and its timers cause no seek.
 */
package app.lockscreen.ui2;

import android.widget.SeekBar;

import com.example.lockscreenios.lock_service.IosMusicService;

public class SeekPositionListener implements SeekBar.OnSeekBarChangeListener {

    public SeekPositionListener(LockScreen lockScreen) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser)
            IosMusicService.transportControls.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
