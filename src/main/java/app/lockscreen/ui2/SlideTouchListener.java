package app.lockscreen.ui2;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

/**
 * Przesunięcie palcem w górę na ekranie blokady i przywrócenie widoczności widoków.
 */
public class SlideTouchListener implements View.OnTouchListener {

    /** Ekran blokady systemu Android. */
    public final IosThemeView owner;
    /** Punkt startowy na ekranie w osi Y. */
    public float startY;
    /** Ostatnia pozycja myszki na ekranie w osi Y. */
    public float lastY;

    public SlideTouchListener(IosThemeView owner) {
        this.owner = owner;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*
        * Ekran reaguje tylko w stanie blokady.
        */
        if (owner.lockState != LockScreenController.LockState.LOCK) {
            // Outside the LOCK state the touch is not consumed, so other views can handle it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                // DOWN returns here, so it never starts the fade-back timer below.
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                /*
                * Aktualizacja ostatniej pozycji myszki.
                */
                lastY = event.getRawY();
                /** Kierunek ruchu myszki. */
                float direction = startY - lastY;
                // The fade is linear over the first bottomPadding pixels of upward drag. For
                // example, bottomPadding 200 and a 50 px drag give alpha 0.75. Dragging further
                // opens the control center. A downward drag changes nothing.
                if (direction > 0 && direction < owner.bottomPadding) {
                    /** Alfa. */
                    float alpha = 1 - (direction / owner.bottomPadding);
                    /*
                    * Fade-out widoków ekranu blokady.
                    */
                    owner.pager.setAlpha(alpha);
                    owner.statusBarView.setAlpha(alpha);
                    v.setAlpha(alpha);
                } else if (direction > 0) {
                    /*
                    * Otwarcie Control Center, gdy przesunięcie przekroczy próg.
                    */
                    owner.onStateChanged(LockScreenController.LockState.LOCK_CONTROL_CENTER);
                }
                // MOVE returns here too, so the drag fade is not undone while the finger moves.
                return true;
        }
        // Reached on release (every action but DOWN and MOVE) while still in LOCK. A 400 ms timer
        // eases alpha from its current value back to 1.
        if (owner.lockState.equals(LockScreenController.LockState.LOCK)) {
            final float startAlpha = owner.pager.getAlpha();
            /*
            * Wyznaczenie czasu i interwału animacji przejściowej.
            */
            new CountDownTimer(400, 10) {
                // ratio grows from near 0 to 1 over 400 ms. For example, startAlpha 0.5 at 200 ms
                // elapsed gives 0.75.
                @Override
                public void onTick(long millisUntilFinished) {
                    /** Czas upłynięty od animacji przejściowej. */
                    float finishedSeconds = 400 - millisUntilFinished;
                    /** Całkowity czas trwania animacji przejściowej. */
                    float total = 400;
                    /** Procent relatywny. */
                    float ratio = finishedSeconds / total;
                    /*
                    * Fade-in widoków ekranu blokady.
                    */
                    owner.pager.setAlpha(ratio * (1 - startAlpha) + startAlpha);
                    owner.indicatorsView.setAlpha(ratio * (1 - startAlpha) + startAlpha);
                    owner.statusBarView.setAlpha(ratio * (1 - startAlpha) + startAlpha);
                }

                // Exact final values are set here because the last tick need not land on 400 ms.
                @Override
                public void onFinish() {
                    /*
                    * Ostatnia iteracja - zakończenie animacji przejściowej.
                    */
                    owner.pager.setAlpha(1f);
                    owner.statusBarView.setAlpha(1f);
                    owner.indicatorsView.setAlpha(1f);
                }
            }.start();
        }
        return true;
    }
}
