package app.callback;

/**
 * Modyfikacja fragmentów wyświetlanych w ustawieniach.
 */
public interface PreferenceSink {
    /**
     * Ustalenie, czy wpisanie kodu wibruje.
     * <p>
     * @param enabled wartość wibracji
     */
    void setVibrationEnabled(boolean enabled);

    /**
     * Ustalenie tapety: wbudowanej z assets albo zapisanej z galerii.
     * <p>
     * @param wallpaperName nazwa wbudowanej tapety
     * @param fromAssets czy tapeta jest wbudowana
     */
    void setWallpaper(String wallpaperName, boolean fromAssets);

    /**
     * Ustalenie widoczności listy powiadomień.
     * <p>
     * @param visible wartość widoczności
     */
    void setNotificationsVisible(boolean visible);

    /**
     * Ustalenie formatu zegara 24-godzinnego.
     * <p>
     * @param use24HourClock czy zegar jest 24-godzinny
     */
    void setUse24HourClock(boolean use24HourClock);

    /**
     * Ustalenie dźwięku odblokowania.
     * <p>
     * @param enabled wartość dźwięku
     */
    void setUnlockSoundEnabled(boolean enabled);

    /**
     * Ustalenie, czy panel muzyki jest pokazywany.
     * <p>
     * @param enabled wartość sterowania muzyką
     */
    void setMusicControlEnabled(boolean enabled);

    /**
     * Ustalenie, czy dotknięcie powiadomienia je otwiera.
     * <p>
     * @param enabled wartość otwierania powiadomień
     */
    void setNotificationUnlockEnabled(boolean enabled);

    /**
     * Ustalenie, czy odblokowanie wymaga kodu.
     * <p>
     * @param enabled wartość kodu
     */
    void setSimplePasscodeEnabled(boolean enabled);

    /**
     * Ustalenie, czy wybrany element jest włączony.
     * <p>
     * @param enabled wartość włączenia
     */
    void setEnabled(Boolean enabled);

    /**
     * Ustalenie widoczności procentu baterii.
     * <p>
     * @param visible wartość widoczności
     */
    void setBatteryPercentageVisible(boolean visible);

    /**
     * Ustalenie tekstu "przesuń, aby odblokować" (motyw 8).
     * <p>
     * @param text tekst
     */
    void setSlideUnlockText(String text);

    /**
     * Ustalenie tekstu "przesuń w górę, aby odblokować" (motyw X).
     * <p>
     * @param text tekst
     */
    void setSwipeUnlockText(String text);

    /**
     * Ustalenie kodu odblokowania.
     * <p>
     * @param password kod
     */
    void setPassword(String password);

    /**
     * Ustalenie nazwy operatora na pasku stanu.
     * <p>
     * @param carrierName nazwa operatora
     */
    void setCarrierName(String carrierName);
}
