package app.lockscreen.ui2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

/**
 * Przejście do HomeActivity po krótkim dotknięciu widoku.
 */
public class TileTouchListener implements View.OnTouchListener {

    /** Control Center. */
    public final ControlCenterView host;
    /** Pozycja myszki w osi X w momencie dotknięcia ekranu. */
    public float startX;
    /** Pozycja myszki w osi Y w momencie dotknięcia ekranu. */
    public float startY;
    /** Minimalna reakcja na ruch myszki wyrażająca chęć przesunięcia widoku. */
    public int tapSlop = 20;

    public TileTouchListener(ControlCenterView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*
        * Ustalenie rodzaju zdarzenia na widoku.
        */
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // CANCEL is handled before the switch because the switch has no CANCEL case.
            host.animateScale(v, 1.03f, 1f, 1.03f, 1f);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** Pozycja myszki w osi X. */
                startX = event.getX();
                /** Pozycja myszki w osi Y. */
                startY = event.getY();
                // Grows the view to 1.03 on press; UP and CANCEL return it to 1.
                host.animateScale(v, 1.0f, 1.03f, 1.0f, 1.03f);
                break;
            case MotionEvent.ACTION_UP:
                host.animateScale(v, 1.03f, 1.0f, 1.03f, 1f);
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
                        // This launches only for a tap within tapSlop (20 px) on both axes and
                        // under 200 ms held. For example, a 10 px, 120 ms touch opens, while a 21
                        // px drift does not. The value 3 marks this listener; the shortcut
                        // listener uses 2 and the widget listener 4.
                        intent.putExtra("ACTIVITY_CALL", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        host.context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
        // All events are consumed, so touches never reach views underneath.
        return true;
    }
}
