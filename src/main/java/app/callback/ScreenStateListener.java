package app.callback;

import app.lockscreen.ui2.LockScreenController;

/**
 * Modyfikacja fragmentów wyświetlanych na ekranie blokady.
 */
public interface ScreenStateListener {
    /**
     * Otwarcie powiadomienia, za kodem, jeżeli jest ustawiony.
     * <p>
     * @param key klucz powiadomienia
     * @param force czy otworzyć także przy wyłączonym otwieraniu powiadomień
     */
    void openNotification(String key, boolean force);

    /**
     * Zakończenie odblokowania: otwarcie oczekujących akcji albo ich porzucenie.
     * <p>
     * @param unlocked czy ekran odblokowano
     */
    void setUnlocked(boolean unlocked);

    /**
     * Modyfikacja coveru w oparciu o aktualny stan ekranu.
     * <p>
     * @param state aktualny stan ekranu
     */
    void onStateChanged(LockScreenController.LockState state);

    /**
     * Otwarcie ekranu głównego po wpisaniu kodu.
     */
    void openHomeBehindPasscode();
}
