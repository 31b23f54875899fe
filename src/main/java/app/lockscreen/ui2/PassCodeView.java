/*
 * Runs a numeric passcode screen. getView inflates the layout once and wires the keypad grid and
 * the two labels; setPassword then sets the expected code and how many of the six dots show. Each
 * key press reaches enterDigit through touchListener, which stores the digit and fills a dot. When
 * the last slot fills, enterDigit compares the digits with the password. A match resets the input,
 * gives optional vibration and sound, and reports the unlock. A mismatch shakes the lock icon,
 * hint and dots before ResetAfterShakeListener clears the input. getView must run before the other
 * methods, which all use the views it looks up.
 */
package app.lockscreen.ui2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.PlaybackControl;
import app.callback.ScreenStateListener;
import app.lockscreen.ui.PasswordKeypadAdapter;

import com.nhmedia.ioslockscreen.R;

import java.util.Arrays;

public class PassCodeView {

    public View rootView;
    /**
     * An enabled dot is an empty slot and a disabled dot marks an entered digit, so the first
     * enteredCount dots are the disabled ones.
     */
    public View[] dots;
    public TextView hintText;
    public GridView gridView;
    public PasswordKeypadAdapter keypadAdapter;
    /**
     * Allocated by setPassword with one slot per password character and null until then. It is
     * never cleared; later entries simply overwrite earlier ones.
     */
    public Integer[] passwordDigits;
    /**
     * Runs from 0 to passwordLength and also decides whether the action label reads cancel or
     * delete.
     */
    public Integer enteredCount = 0;
    public Integer passwordLength = 4;
    public boolean soundEnabled = false, vibrateEnabled = false;
    public String password = "";
    public ScreenStateListener lockListener;
    public PlaybackControl lockService;
    public Context context;
    public ImageView lockIcon;
    public LinearLayout dotsContainer;
    public TextView emergencyText, handleText;

    /**
     * Both constructors only store their arguments, and no view exists until getView is called.
     * Either listener type is kept as a ScreenStateListener, so the two overloads behave the same.
     */
    public PassCodeView(Context context, PlaybackControl lockService, IosThemeView lockListener) {
        this.context = context;
        this.lockService = lockService;
        this.lockListener = lockListener;
    }

    public PassCodeView(Context context, PlaybackControl lockService, LockScreenController lockListener) {
        this.context = context;
        this.lockService = lockService;
        this.lockListener = lockListener;
    }


    /**
     * Starts a fresh attempt: the digit buffer is resized, the count and label are reset, and
     * every dot is re-enabled. Dots 0 to 3 always show. A length of 4 hides dots 4 and 5, a length
     * of 5 hides only dot 5, and any other length shows all six. The entry is compared as a string
     * of decimal digits, so a password containing any other character can never match.
     */
    public void setPassword(String password) {
        this.password = password;
        passwordLength = password.length();
        passwordDigits = new Integer[passwordLength];
        enteredCount = 0;
        updateActionButton();
        for (View dot : dots) {
            dot.setEnabled(true);
        }
        dots[0].setVisibility(View.VISIBLE);
        dots[1].setVisibility(View.VISIBLE);
        dots[2].setVisibility(View.VISIBLE);
        dots[3].setVisibility(View.VISIBLE);
        if (passwordLength == 4) {
            dots[4].setVisibility(View.GONE);
            dots[5].setVisibility(View.GONE);
        } else if (passwordLength == 5) {
            dots[4].setVisibility(View.VISIBLE);
            dots[5].setVisibility(View.GONE);
        } else {
            dots[4].setVisibility(View.VISIBLE);
            dots[5].setVisibility(View.VISIBLE);
        }
        hintText.setText("Enter Password");
    }


    @SuppressLint("WrongConstant")
    public View getView() {
        // The layout is inflated only on the first call; later calls return the same root with its
        // listeners intact.
        if (rootView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = layoutInflater.inflate(R.layout.ios_pass_code, null);
            dots = new View[6];
            dots[0] = rootView.findViewById(R.id.ios_pass_code_dots_0);
            dots[1] = rootView.findViewById(R.id.ios_pass_code_dots_1);
            dots[2] = rootView.findViewById(R.id.ios_pass_code_dots_2);
            dots[3] = rootView.findViewById(R.id.ios_pass_code_dots_3);
            dots[4] = rootView.findViewById(R.id.ios_pass_code_dots_4);
            dots[5] = rootView.findViewById(R.id.ios_pass_code_dots_5);
            hintText = rootView.findViewById(R.id.ios_pass_code_hint_text);
            lockIcon = rootView.findViewById(R.id.ios_pass_code_lock_icon);
            dotsContainer = rootView.findViewById(R.id.ios_pass_code_dots_container);
            emergencyText = rootView.findViewById(R.id.tv_pass_code_emergency);
            handleText = rootView.findViewById(R.id.tv_pass_code_handle);
            gridView = rootView.findViewById(R.id.ios_pass_code_gridview);
            // The adapter receives touchListener, so every key view it produces feeds enterDigit.
            keypadAdapter = new PasswordKeypadAdapter(context, touchListener);
            gridView.setAdapter(keypadAdapter);
            // The same label acts as cancel when nothing is typed and as backspace otherwise,
            // matching the text updateActionButton gives it.
            handleText.setOnClickListener(new BackspaceClickListener(this));
            updateActionButton();
            emergencyText.setOnClickListener(new OpenHomeClickListener(this));

        }
        return rootView;
    }

    /**
     * BackspaceClickListener uses the same zero test to choose between locking and removing a
     * digit.
     */
    public final void updateActionButton() {
        if (enteredCount == 0) {
            handleText.setText(R.string.cancel);
        } else {
            handleText.setText(R.string.delete);
        }
    }

    /**
     * Each dot in use and each visible key grows from zero scale and zero alpha to full size and
     * full alpha over 200 ms. One set of value holders is shared by every animator. The pivot uses
     * integer division on both axes, so a 25 px wide dot pivots at (12, 12). Setting VISIBLE here
     * brings back views hidden by setDotsVisibility.
     */
    public void animateDotsIn() {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        float width = dots[0].getMeasuredWidth() / 2;
        for (int i = 0; i < passwordLength; i++) {
            dots[i].setPivotX(width);
            dots[i].setPivotY(width);
            ObjectAnimator numberAnimator = ObjectAnimator.ofPropertyValuesHolder(dots[i], scaleXHolder, scaleYHolder, alphaHolder);
            numberAnimator.setDuration(200);
            numberAnimator.start();
            dots[i].setAlpha(0f);
            dots[i].setVisibility(View.VISIBLE);
        }
        // Grid positions are used directly as child indexes, and the first visible child's width
        // serves as the pivot for every key. Nothing is animated if that child does not exist.
        int first = gridView.getFirstVisiblePosition();
        int last = gridView.getLastVisiblePosition();
        View childAt = gridView.getChildAt(first);
        if (childAt != null) {
            float width2 = childAt.getMeasuredWidth() / 2;
            for (int i = first; i <= last; i++) {
                // Cells 9 and 11 keep their current scale, alpha and visibility.
                if (i == 9 || i == 11)
                    continue;
                gridView.getChildAt(i).setPivotX(width2);
                gridView.getChildAt(i).setPivotY(width2);
                ObjectAnimator numberAnimator = ObjectAnimator.ofPropertyValuesHolder(gridView.getChildAt(i), scaleXHolder, scaleYHolder, alphaHolder);
                numberAnimator.setDuration(200);
                numberAnimator.start();
                gridView.getChildAt(i).setAlpha(0f);
                gridView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the dots in use and the visible keys in one call, leaving out the same two
     * grid cells as animateDotsIn.
     */
    public void setDotsVisibility(int visibility) {
        for (int i = 0; i < passwordLength; i++) {
            dots[i].setVisibility(visibility);
        }
        int last = gridView.getLastVisiblePosition();
        for (int i = gridView.getFirstVisiblePosition(); i <= last; i++) {
            if (i == 9 || i == 11)
                continue;
            gridView.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * The old digits remain in passwordDigits but are never read, because the comparison only runs
     * after every slot has been refilled.
     */
    public final void resetInput() {
        enteredCount = 0;
        updateActionButton();
        for (View dot : dots) {
            dot.setEnabled(true);
        }
        hintText.setText("Try Again");
    }


    /**
     * A digit is entered on ACTION_DOWN, and returning false lets the key view's own touch
     * handling run as well. Every key view must carry an int tag for the cast to succeed.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Keys tagged 0-8 enter digits 1-9, the remaining key enters 0
                int tag = (int) v.getTag();
                if (tag < 9)
                    enterDigit(PassCodeView.this, tag + 1);
                else
                    enterDigit(PassCodeView.this, 0);
            }
            return false;
        }
    };

    /**
     * Input beyond the password length is ignored. For example, with password "1234", pressing 1,
     * 2, 3 and 4 fills slots 0 to 3 and disables dots 0 to 3. The fourth press makes enteredCount
     * equal to passwordLength, and the check runs.
     */
    public static void enterDigit(PassCodeView passCode, int digit) {
        if (passCode.enteredCount < passCode.passwordLength) {
            passCode.passwordDigits[passCode.enteredCount] = digit;
            passCode.dots[passCode.enteredCount].setEnabled(false);
            passCode.enteredCount++;
            passCode.updateActionButton();
            if (passCode.enteredCount.equals(passCode.passwordLength)) {
                // Arrays.toString produces "[1, 2, 3, 4]", and the regex strips the brackets,
                // commas and whitespace to leave "1234" for a text comparison.
                String enteredPassword = Arrays.toString(passCode.passwordDigits);
                enteredPassword = enteredPassword.replaceAll("\\[|]|,|\\s", "");

                if (enteredPassword.equals(passCode.password)) {
                    passCode.resetInput();
                    if (passCode.vibrateEnabled) {
                        Vibrator vibrator = (Vibrator) passCode.context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            // VibrationEffect exists only from API 26; older devices use the plain
                            // millisecond call. Both vibrate for 100 ms.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else
                                vibrator.vibrate(100);
                        }
                    }
                    if (passCode.soundEnabled) {
                        MediaPlayer mediaPlayer = MediaPlayer.create(passCode.context, R.raw.unlock_sound_play);
                        if (mediaPlayer != null) {
                            // Each unlock makes its own player, released once the sound ends.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mediaPlayer.start();
                        }
                    }
                    // The listener is marked unlocked and the service is asked to unlock before
                    // the state change is reported.
                    passCode.lockListener.setUnlocked(true);
                    passCode.lockService.unlock();
                    if (passCode.lockListener != null)
                        passCode.lockListener.onStateChanged(LockScreenController.LockState.LOCK);
                } else {
                    // Wrong passcode: shake the lock icon, hint and dots, then reset the input
                    ObjectAnimator animatorL = ObjectAnimator.ofFloat(passCode.lockIcon, "translationX", 50f);
                    animatorL.setDuration(50);
                    ObjectAnimator animatorH = ObjectAnimator.ofFloat(passCode.hintText, "translationX", 50f);
                    animatorH.setDuration(50);
                    ObjectAnimator animatorD = ObjectAnimator.ofFloat(passCode.dotsContainer, "translationX", 50f);
                    animatorD.setDuration(50);

                    ObjectAnimator animatorL2 = ObjectAnimator.ofFloat(passCode.lockIcon, "translationX", -50f);
                    animatorL2.setDuration(50);
                    ObjectAnimator animatorH2 = ObjectAnimator.ofFloat(passCode.hintText, "translationX", -50f);
                    animatorH2.setDuration(50);
                    ObjectAnimator animatorD2 = ObjectAnimator.ofFloat(passCode.dotsContainer, "translationX", -50f);
                    animatorD2.setDuration(50);

                    ObjectAnimator animatorL3 = ObjectAnimator.ofFloat(passCode.lockIcon, "translationX", 0f);
                    animatorL3.setDuration(50);
                    ObjectAnimator animatorH3 = ObjectAnimator.ofFloat(passCode.hintText, "translationX", 0f);
                    animatorH3.setDuration(50);
                    ObjectAnimator animatorD3 = ObjectAnimator.ofFloat(passCode.dotsContainer, "translationX", 0f);
                    animatorD3.setDuration(50);

                    // Each group moves the icon, hint and dots together for 50 ms: first to +50
                    // px, then to -50 px, then back to 0. The last play call chains the groups in
                    // that order, so the whole shake takes about 150 ms.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animatorL).with(animatorH).with(animatorD);
                    animatorSet.play(animatorL2).with(animatorH2).with(animatorD2);
                    animatorSet.play(animatorL3).with(animatorH3).with(animatorD3);
                    animatorSet.play(animatorL2).after(animatorL).before(animatorL3);
                    animatorSet.start();
                    // The listener sits on the final step, so the reset waits until the shake has
                    // returned to centre, plus the 50 ms delay in ResetAfterShakeListener.
                    animatorL3.addListener(new ResetAfterShakeListener(passCode));
                }
            }
        }
    }

}
