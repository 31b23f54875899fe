package app.lockscreen.ui2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Odblokowanie systemu Android po dotknięciu ekranu.
 */
public class UnlockTouchListener implements View.OnTouchListener {

    /** Ekran blokady systemu Android. */
    public final LockScreenController owner;
    /** Grupa widoków systemu Android. */
    public final View view;
    /** Ostatnio zapisana pozycja myszki na osi Y ekranu. */
    public float lastY;
    /** Początkowa wartość pozycji widoku na osi Y ekranu. */
    public float originY;
    /** Startowa pozycja myszki na osi Y ekranu. */
    public float startY;
    /** Obecna pozycja myszki na osi Y ekranu. */
    public float currentY;

    public UnlockTouchListener(LockScreenController owner, final View view) {
        this.owner = owner;
        this.view = view;
        // This value is replaced on every DOWN, so only the position at press time is used.
        originY = this.view.getY();
    }

    /**
     * Ustalenie wartości na podstawie obecnej pozycji myszki.
     * <p>
     * @param v grupa widoków
     * @param event event'y systemu Android
     * @return czy wykonano
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
         /*
         * Ustalenie obecnej pozycji myszki i jej ostatniej pozycji.
         */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // keepStatusBar stays true only until the release, which clears it in the default
                // branch.
                owner.keepStatusBar = true;
                /*
                * Zatrzymanie obecnej animacji przejściowej.
                */
                if (owner.bottomSlideIn.isRunning()) {
                    /*
                    * Animacja BottomSlideIn w toku.
                    */
                    owner.bottomSlideIn.cancel();
                }
                if (owner.bottomSlideOut.isRunning()) {
                    /*
                    * Animacja BottomSlideOut w toku.
                    */
                    owner.bottomSlideOut.cancel();
                }
                if (owner.hintSlide.isRunning()) {
                    owner.hintSlide.cancel();
                }
                if (owner.hintFade.isRunning()) {
                    /*
                     * Animacja podpowiedzi w toku.
                     */
                    owner.hintFade.cancel();
                }
                if (owner.bottomFade.isRunning()) {
                    /*
                     * Animacja BottomFade w toku.
                     */
                    owner.bottomFade.cancel();
                }
                if (owner.transitionSet.isRunning()) {
                    /*
                     * Animacja przejściowa w toku.
                     */
                    owner.transitionSet.cancel();
                }
                // Running animations are cancelled above so that none overwrites the position
                // captured here.
                originY = v.getY();
                /** Obecna pozycja myszki. */
                currentY = event.getRawY();
                startY = currentY;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                /** Ostatnia pozycja myszki. */
                currentY = event.getRawY();
                /*
                * Sprawdzenie wymaga hasła.
                */
                if (owner.passwordRequired) {
                    /** Głębokość przesunięcia myszki. */
                    float depth = startY - currentY;
                    // Upward drag below unlockThreshold moves the view with the finger and fades
                    // it linearly. For example, threshold 300 and a 75 px drag give alpha 0.75.
                    // Past the threshold the PASSWORD state is entered and the view snaps back
                    // fully opaque. Downward drag changes nothing here.
                    if (depth > 0 && depth < owner.unlockThreshold) {
                        /** Alfa. */
                        float alpha = 1 - (depth / owner.unlockThreshold);
                        /*
                        * Zmiana alfy widoków na podstawie znalezionej głębokości.
                        */
                        owner.statusBar.getView().setAlpha(alpha);
                        v.setY(originY - depth);
                        v.setAlpha(alpha);
                    } else if (depth > 0) {
                        /*
                        * Zatrzymanie ekranu blokady i uruchomienie sprawdzenia hasła.
                        */
                        owner.onStateChanged(LockScreenController.LockState.PASSWORD);
                        owner.statusBar.getView().setAlpha(1f);
                        v.setY(originY);
                        v.setAlpha(1f);
                    }
                } else {
                    /*
                    * Obsługa latarki.
                    */
                    owner.lockService.dragBy(currentY - lastY);
                }
                // lastY is updated after use, so dragBy above receives only the Y change
                // since the previous event, positive downward.
                lastY = currentY;
                break;
            default:
                // Reached for UP, CANCEL and every other action except DOWN and MOVE. On release
                // the flashlight becomes active while the raw Y is above (smaller than)
                // bottomOffset and inactive otherwise.
                owner.keepStatusBar = false;
                /** Ostatnia pozycja myszki. */
                currentY = event.getRawY();
                /*
                * Sprawdzenie wymaga hasła, a następnie odpowiednie skonfigurowanie widoków.
                */
                if (owner.passwordRequired) {
                    // The snap-back runs only while the state is still LOCK; once PASSWORD has
                    // been entered, nothing is animated.
                    if (owner.state.equals(LockScreenController.LockState.LOCK)) {
                        /** Głębokość przesunięcia myszki. */
                        float depth = startY - currentY;
                        if (depth > 0) {
                            /*
                            * Ustalenie wartości translacyjnej widoków.
                            */
                            v.setY(originY - depth);
                            /*
                            * Animacja powrotu widoku.
                            */
                            /** Animacja przejściowa. */
                            ObjectAnimator upAnim = ObjectAnimator.ofPropertyValuesHolder(
                                    v,
                                    PropertyValuesHolder.ofFloat("translationY", 0.0F),
                                    PropertyValuesHolder.ofFloat("alpha", 1.0F)
                            );
                            // Animating translationY to 0 returns the view to its laid-out
                            // position. That equals originY only if the view had no translation at
                            // press time.
                            upAnim.setDuration(400);
                            upAnim.start();
                            /** Ustalenie Alfy widoku StatusBar animacją przejściową. */
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(owner.statusBar.getView(), "alpha", 1);
                            // The status bar fades back to full alpha in parallel, over the same
                            // 400 ms.
                            fadeIn.setDuration(400);
                            fadeIn.start();
                        }
                    }
                } else {
                    /*
                    * Sprawdzenie pozycji myszki względem progu.
                    */
                    if (currentY < owner.bottomOffset) {
                        /*
                        * Włączenie latarki.
                        */
                        owner.lockService.releaseDrag(true);
                    } else {
                        /*
                        * Wyłączenie latarki.
                        */
                        owner.lockService.releaseDrag(false);
                    }
                }
                // Runs for every release, after the flashlight or snap-back handling.
                LockScreenController.resetLayoutIfLocked(owner);
                break;
        }
        return true;
    }
}
