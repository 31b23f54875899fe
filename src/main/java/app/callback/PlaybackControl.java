package app.callback;

/**
 * The lock service's controls for the lock views: flashlight, unlock and dragging the overlay.
 * dragBy takes a plain float; this interface enforces no range for it.
 */
public interface PlaybackControl {
    boolean isFlashlightOn();
    boolean checkFlashlightOn();
    void unlock();
    void turnOnFlashlight();
    void turnOffFlashlight();
    void dragBy(float dy);
    void releaseDrag(boolean unlock);
}
