package app.callback;

/**
 * Modyfikacja fragmentów wyświetlanych w ustawieniach.
 */
public interface PreferenceSink {
    /**
     * Ustalenie widoczności wybranego elementu.
     * <p>
     * @param visible wartość widoczności
     */
    void setVisible(boolean visible);

    /**
     * Ustalenie widoczności i tytułu wybranego elementu.
     * <p>
     * @param visible wartość widoczności
     * @param title tytuł
     */
    void setTitleVisible(String title, boolean visible);

    /**
     * Ustalenie wartości zaznaczenia wybranego elementu.
     * <p>
     * @param selected wartość zaznaczenia
     */
    void setSelected(boolean selected);

    /**
     * Ustalenie wartości zablokowania wybranego elementu.
     * <p>
     * @param locked wartość zablokowania
     */
    void setLocked(boolean locked);

    /**
     * Ustalenie wartości wyciszenia wybranego elementu.
     * <p>
     * @param mute wartość wyciszenia
     */
    void setMuted(boolean mute);

    /**
     * Ustalenie wartości wibracji wybranego elementu.
     * <p>
     * @param enabled wartość wibracji
     */
    void setVibrate(boolean enabled);

    /**
     * Ustalenie wartości dźwięku wybranego elementu.
     * <p>
     * @param enabled wartość dźwięku
     */
    void setSound(boolean enabled);

    /**
     * Ustalenie wartości zapięcia wybranego elementu.
     * <p>
     * @param pinned wartość zapięcia
     */
    void setPinned(boolean pinned);

    /**
     * Ustalenie, czy wybrany element jest włączony.
     * <p>
     * @param enabled wartość włączenia
     */
    void setEnabled(Boolean enabled);

    /**
     * Ustalenie wartości checked wybranego elementu.
     * <p>
     * @param checked wartość checked
     */
    void setChecked(boolean checked);

    /**
     * Ustalenie tytułu wybranego elementu.
     * <p>
     * @param title tytuł
     */
    void setTitle(String title);

    /**
     * Ustalenie adnotacji wybranego elementu.
     * <p>
     * @param subTitle adnotacja
     */
    void setSubtitle(String subTitle);

    /**
     * Ustalenie tekstu wybranego elementu.
     * <p>
     * @param text tekst
     */
    void setLabel(String text);

    /**
     * Ustalenie tekstu podpowiedzi wybranego elementu.
     * <p>
     * @param text tekst
     */
    void setHint(String text);
}
