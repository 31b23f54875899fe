/*
 * Drives the PIN change flow on SetPasswordActivity by reacting to every edit of the PIN field. It
 * reads and writes the activity's isNewPassword and isConfirming flags, firstPin, savedPassword
 * and views, so those fields act as a state machine: verify the old PIN, enter a new one, then
 * confirm it. A matching confirmation is stored under the "password" preference key and the
 * activity finishes.
 */
package app.lockscreen.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.example.lockscreenios.activity.SetPasswordActivity;

public class PinTextWatcher implements TextWatcher {
    public final SetPasswordActivity activity;

    public PinTextWatcher(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until isNewPassword is set, input is checked against savedPassword; afterwards a new PIN
        // is being chosen.
        if (activity.isNewPassword) {
            int length = s.length();
            if (!activity.isConfirming) {
                if (length >= 4)
                    activity.continueButton.setVisibility(View.VISIBLE);
                else
                    activity.continueButton.setVisibility(View.GONE);

                // Six digits moves straight to confirmation; clearing the field fires this watcher
                // again with length 0, which the confirming branch ignores because 0 differs from
                // firstPin's length 6.
                if (length == 6) {

                    activity.hintText.setText("Confirm your PIN");
                    activity.firstPin = activity.passwordField.getText().toString();
                    activity.passwordField.setText("");
                    activity.isConfirming = true;
                    activity.continueButton.setVisibility(View.GONE);

                }
            } else {

                // Comparison waits until the confirmation is as long as firstPin; a mismatch
                // returns to new PIN entry with the field cleared.
                if (length == activity.firstPin.length()) {

                    if (s.toString().equals(activity.firstPin)) {

                        activity.preferencesEditor.putString("password", activity.firstPin).apply();
                        activity.finish();

                    } else {

                        activity.hintText.setText("Enter your new PIN");
                        activity.passwordField.setText("");
                        activity.isConfirming = false;
                        Toast.makeText(activity, "No match PIN", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        } else {
            // The old PIN is checked only at full length, so a saved "1234" is compared on the
            // fourth character; a wrong entry clears the field and stays in verification.
            if (s.length() == activity.savedPassword.length()) {

                if (s.toString().equals(activity.savedPassword)) {

                    activity.hintText.setText("Enter your new PIN");
                    activity.passwordField.setText("");
                    activity.isNewPassword = true;
                    activity.isConfirming = false;
                    activity.continueButton.setVisibility(View.GONE);

                } else {

                    activity.hintText.setText("Enter your old PIN");
                    activity.passwordField.setText("");
                    activity.isConfirming = false;
                    activity.continueButton.setVisibility(View.GONE);
                    Toast.makeText(activity, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
