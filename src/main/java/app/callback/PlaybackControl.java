package app.callback;

/**
 * Progress is a plain float; this interface enforces no range for it.
 */
public interface PlaybackControl {
    boolean isRunning();
    boolean isReady();
    void show();
    void hide();
    void stop();
    void setProgress(float progress);
    void setActive(boolean isActive);
}
