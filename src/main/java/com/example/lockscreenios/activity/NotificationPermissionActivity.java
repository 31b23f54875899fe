/*
 * Shows a notification switch and a music control switch, both set checked, with a finger icon
 * beside each that slides to the right once.
 */
package com.example.lockscreenios.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.lockscreen.listeners.FinishOnAnimationEndListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.nhmedia.ioslockscreen.R;

public class NotificationPermissionActivity extends Activity{
    public SwitchButton notificationSwitch;
    public ImageView notificationFingerIcon;
    public SwitchButton musicControlSwitch;
    public ImageView musicControlFingerIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notificationSwitch = findViewById(R.id.sw_notification);
        notificationFingerIcon = findViewById(R.id.iv_notification_finger);
        musicControlSwitch = findViewById(R.id.sw_music_control);
        musicControlFingerIcon = findViewById(R.id.iv_music_control_finger);
        // Moves each icon 32 pixels to the right over 1 s after a 1 s delay. setFillAfter keeps it
        // at the end position. The same instance drives both icons, and its end listener receives
        // this activity.
        TranslateAnimation animation = new TranslateAnimation(0, 32, 0, 0);
        animation.setAnimationListener(new FinishOnAnimationEndListener(this));
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setStartOffset(1000);
        notificationFingerIcon.startAnimation(animation);
        musicControlFingerIcon.startAnimation(animation);
        notificationSwitch.setChecked(true);
        musicControlSwitch.setChecked(true);
    }
}
