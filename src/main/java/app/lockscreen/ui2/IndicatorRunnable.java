package app.lockscreen.ui2;

import com.nhmedia.ioslockscreen.R;

/**
 * Zaznaczenie drugiego wskaźnika.
 */
public class IndicatorRunnable implements Runnable {

    /** Ekran blokady systemu Android. */
    public final IosThemeView owner;

    public IndicatorRunnable(IosThemeView owner) {
        this.owner = owner;
    }

    /**
     * Replaces the whole drawable state set with state_selected alone, dropping any other state.
     */
    @Override
    public void run() {
        /*
        * Ustalenie stanu wybranego JAKO SELECTED.
        */
        owner.rootView.findViewById(R.id.view_second_indicator).getBackground().setState(new int[]{android.R.attr.state_selected});
    }
}
