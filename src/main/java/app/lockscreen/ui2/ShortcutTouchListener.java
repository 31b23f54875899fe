package app.lockscreen.ui2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

/**
 * Przejście do HomeActivity po krótkim dotknięciu widoku.
 */
public class ShortcutTouchListener implements View.OnTouchListener {

    /** Control Center. */
    public final ControlCenterView host;
    /** Pozycja myszki w osi X w momencie dotknięcia ekranu. */
    public float startX;
    /** Pozycja myszki w osi Y w momencie dotknięcia ekranu. */
    public float startY;
    /** Minimalna reakcja na ruch myszki wyrażająca chęć przesunięcia widoku. */
    public int tapSlop = 20;

    public ShortcutTouchListener(ControlCenterView host) {
        this.host = host;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // CANCEL restores the scale here because the switch below has no CANCEL case.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            host.animateScale(v, 1.03f, 1f, 1.03f, 1f);
        }
        /*
        * Ustalenie rodzaju zdarzenia na event'cie myszki.
        */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** Pozycja myszki w osi X. */
                startX = event.getX();
                /** Pozycja myszki w osi Y. */
                startY = event.getY();
                // A press grows the view to 1.03; UP and CANCEL shrink it back to 1.
                host.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
                break;
            case MotionEvent.ACTION_UP:
                host.animateScale(v, 1.03f, 1.0f,  1.03f, 1f);
                /** Pozycja myszki w osi X. */
                float endX = event.getX();
                /** Pozycja myszki w osi Y. */
                float endY = event.getY();
                /*
                * Sprawdzenie, czy wartość przesunięcia jest minimalne.
                */
                if (Math.abs(startX - endX) <= tapSlop && Math.abs(startY - endY) <= tapSlop) {
                    /*
                    * Sprawdzenie, czy dotknięcie było krótkie.
                    */
                    if (event.getEventTime() - event.getDownTime() < 200) {
                        /** Intent przejścia do HomeActivity. */
                        Intent intent = new Intent(host.context, HomeActivity.class);
                        // This counts as a tap only if the finger moved at most tapSlop (20 px) on
                        // both axes and was held under 200 ms. For example, 15 px in 150 ms opens;
                        // 25 px or 250 ms does not. The value 2 distinguishes this launch from the
                        // tile (3) and widget (4) listeners.
                        intent.putExtra("ACTIVITY_CALL", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        host.context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including moves, so the view never passes touches on.
        return true;
    }
}
