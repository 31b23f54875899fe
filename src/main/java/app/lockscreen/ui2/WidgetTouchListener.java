package app.lockscreen.ui2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.activity.HomeActivity;

/**
 * Przejście do HomeActivity po krótkim dotknięciu widoku.
 */
public class WidgetTouchListener implements View.OnTouchListener {

    /** Control Center. */
    public final ControlCenterView host;
    /** Pozycja myszki w osi X w momencie dotknięcia ekranu. */
    public float startX;
    /** Pozycja myszki w osi Y w momencie dotknięcia ekranu. */
    public float startY;
    /** Minimalna reakcja na ruch myszki wyrażająca chęć przesunięcia widoku. */
    public int tapSlop = 20;

    public WidgetTouchListener(ControlCenterView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*
        * Ustalenie rodzaju zdarzenia na widoku.
        */
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                // Unlike the other tap listeners, CANCEL is a case of its own here and gets
                // exactly one scale-back.
                host.animateScale(v, 1.03f, 1f, 1.03f, 1f);
                break;
            case MotionEvent.ACTION_DOWN:
                /** Pozycja myszki w osi X. */
                startX = event.getX();
                /** Pozycja myszki w osi Y. */
                startY = event.getY();
                // Grows the view to 1.03 while pressed.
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
                        // This launches only when movement stays within tapSlop (20 px) on both
                        // axes and the touch lasts under 200 ms. For example, 5 px in 100 ms
                        // qualifies, while 5 px in 300 ms does not. The value 4 marks this
                        // listener; the shortcut and tile listeners use 2 and 3.
                        intent.putExtra("ACTIVITY_CALL", 4);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        host.context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including moves that never become a tap.
        return true;
    }
}
