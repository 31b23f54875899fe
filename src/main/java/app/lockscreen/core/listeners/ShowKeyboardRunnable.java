/*
 * Focuses a SetPasswordActivity's passwordField and asks the input method service for the
 * keyboard, using the activity as the context for that service lookup.
 */
package app.lockscreen.core.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.example.lockscreenios.activity.SetPasswordActivity;

/**
 * Focuses the PIN field and opens the soft keyboard for it.
 */
public class ShowKeyboardRunnable implements Runnable {

    public final SetPasswordActivity activity;

    public ShowKeyboardRunnable(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus comes first because showSoftInput acts on the view that currently holds input
        // focus.
        activity.passwordField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.passwordField, InputMethodManager.SHOW_IMPLICIT);
    }
}
