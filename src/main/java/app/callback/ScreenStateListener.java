package app.callback;

import app.lockscreen.ui2.LockScreenController;

/**
 * Modyfikacja fragmentów wyświetlanych na ekranie blokady.
 */
public interface ScreenStateListener {
    /**
     * Ustalenie, aby umieścić wybrane ustawienie w kolejce ładowania.
     * <p>
     * @param key klucz
     * @param reset czy resetować ekran z ustawieniami
     */
    void setSetting(String key, boolean reset);

    /**
     * Ustalenie zablokowania ustawień.
     * <p>
     * @param locked czy blokować ustawienia
     */
    void setLockedState(boolean locked);

    /**
     * Modyfikacja coveru w oparciu o aktualny stan ekranu.
     * <p>
     * @param state aktualny stan ekranu
     */
    void onStateChanged(LockScreenController.LockState state);

    /**
     * Przywrócenie wartości domyślnych funkcji.
     */
    void onReset();
}
