/*
 * Walks the PIN screen through its states by setting the field text directly, then reads the hint
 * and the "mypref" preferences after each step. A new PIN needs a continue click, then a matching
 * confirmation, which is taken as soon as it is typed. A mismatch shows a toast and returns to
 * choosing a PIN. With a stored PIN the old one must come first, and a wrong one clears the field
 * and keeps asking.
 */
package com.example.lockscreenios;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.example.lockscreenios.activity.SetPasswordActivity;
import com.nhmedia.ioslockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is the preferences file the activity stores "password" in; Robolectric resets app
        // state per test, so no PIN exists unless a test writes one.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    private SetPasswordActivity open() {
        return Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
    }

    private static void type(SetPasswordActivity activity, String digits) {
        // setText fires the field's text watcher, so each call acts as if the whole value were
        // typed at once.
        activity.passwordField.setText(digits);
    }

    @Test
    public void newPinIsConfirmedThenStored() {
        SetPasswordActivity activity = open();
        assertEquals("Enter 4-6 digits", activity.hintText.getText().toString());
        // Three digits keep the continue button hidden; it appears at four, the shortest accepted
        // length.
        type(activity, "123");
        assertEquals(View.GONE, activity.continueButton.getVisibility());
        type(activity, "1234");
        assertEquals(View.VISIBLE, activity.continueButton.getVisibility());
        activity.findViewById(R.id.tv_continue).performClick();
        assertEquals("Confirm your PIN", activity.hintText.getText().toString());
        assertEquals("", activity.passwordField.getText().toString());

        // The confirmation is checked as it is typed, with no continue click; a wrong one stores
        // nothing and leaves the screen open.
        type(activity, "1235");
        assertEquals("No match PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("password"));
        assertFalse(activity.isFinishing());

        // a mismatch starts over: another PIN may be chosen and confirmed
        assertEquals("Enter your new PIN", activity.hintText.getText().toString());
        type(activity, "5678");
        activity.findViewById(R.id.tv_continue).performClick();
        type(activity, "5678");
        assertEquals("5678", prefs.getString("password", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingPinNeedsTheOldOne() {
        // commit writes synchronously, so the PIN exists before the activity reads it on create.
        prefs.edit().putString("password", "1111").commit();
        SetPasswordActivity activity = open();
        assertEquals("Enter your old PIN", activity.hintText.getText().toString());
        type(activity, "2222");
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter your old PIN", activity.hintText.getText().toString());
        assertEquals("", activity.passwordField.getText().toString());

        // The right old PIN moves on at once, without a continue click.
        type(activity, "1111");
        assertEquals("Enter your new PIN", activity.hintText.getText().toString());
        // six digits go straight on to the confirmation
        type(activity, "987654");
        assertEquals("Confirm your PIN", activity.hintText.getText().toString());
        type(activity, "987654");
        assertEquals("987654", prefs.getString("password", null));
        assertTrue(activity.isFinishing());
    }
}
