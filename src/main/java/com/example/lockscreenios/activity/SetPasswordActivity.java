/*
 * A PIN-setup screen that first looks up any saved password in the "mypref" preferences. If one
 * exists it asks for the old PIN, and if not it asks for a new 4–6 digit PIN. onClick handles four
 * things: going back, masking or unmasking the typed digits, and the Continue button, which saves
 * the first entry and switches the screen into confirm mode. The activity's state fields are
 * public, and the text watcher attached at the end of onCreate is given the activity itself.
 */
package com.example.lockscreenios.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.lockscreen.listeners.PinTextWatcher;
import app.lockscreen.core.listeners.ShowKeyboardRunnable;
import app.splash.AdManager;

import com.nhmedia.ioslockscreen.R;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the text captured when Continue is pressed; the field is then cleared so the same
     * EditText takes the confirming entry.
     */
    public String firstPin;
    public boolean isConfirming;
    public EditText passwordField;
    /**
     * True when no non-empty password was stored at startup, meaning the user is choosing a PIN
     * rather than entering an old one.
     */
    public boolean isNewPassword;
    public ImageView showPasswordIcon;
    public ImageView hidePasswordIcon;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public String savedPassword;
    public TextView continueButton;
    public TextView hintText;

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; ids that match no case fall through to a plain
        // return.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.iv_enter_pswrd_hide:
                // Tapping the "hide" icon masks the digits again and brings back the "show" icon,
                // so only one of the two icons is visible at a time.
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                passwordField.setTransformationMethod(new PasswordTransformationMethod());
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped, so further typing appends.
                passwordField.setSelection(passwordField.getText().length());
                return;
            case R.id.iv_enter_pswrd_show:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                passwordField.setTransformationMethod(new HideReturnsTransformationMethod());
                passwordField.setSelection(passwordField.getText().length());
                return;
            case R.id.tv_continue:
                // Continue starts the second pass: the first entry is saved, the field is emptied,
                // confirm mode is set and the button is hidden.
                hintText.setText("Confirm your PIN");
                firstPin = passwordField.getText().toString();
                passwordField.setText("");
                isConfirming = true;
                continueButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passcode);
        AdManager.loadScreenAd(this);
        preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        ImageView backButton = findViewById(R.id.iv_back);
        hintText = findViewById(R.id.tv_hint);
        passwordField = findViewById(R.id.et_enter_pswrd);
        hidePasswordIcon = findViewById(R.id.iv_enter_pswrd_hide);
        showPasswordIcon = findViewById(R.id.iv_enter_pswrd_show);
        continueButton = findViewById(R.id.tv_continue);

        // Asks for the keyboard 300 ms later, which gives the layout time to be shown before input
        // is requested.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 300);

        isConfirming = false;
        // An absent key yields the default "", which leads to the new-PIN branch below; the
        // Continue button starts hidden in both branches.
        savedPassword = preferences.getString("password", "");
        if (savedPassword != null) {
            if (!savedPassword.equals("")) {
                hintText.setText("Enter your old PIN");
                isNewPassword = false;
                continueButton.setVisibility(View.GONE);
            } else {
                hintText.setText("Enter 4-6 digits");
                isNewPassword = true;
                continueButton.setVisibility(View.GONE);
            }
        }

        // The watcher is attached only after the mode flags are set, so it sees the right state
        // from the first keystroke.
        passwordField.addTextChangedListener(new PinTextWatcher(this));
    }
}
