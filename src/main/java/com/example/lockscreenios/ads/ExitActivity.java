/*
 * An exit-confirmation screen that loads a screen ad and then gives its yes and no buttons to
 * listener classes that receive this activity.
 */
package com.example.lockscreenios.ads;

import android.os.Bundle;

import app.splash.AdManager;
import app.lockscreen.core.splash.ExitNoClickListener;
import app.lockscreen.core.splash.ExitYesClickListener;

import com.example.lockscreenios.activity.BaseActivity;
import com.nhmedia.ioslockscreen.R;

public class ExitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        AdManager.loadScreenAd(this);
        findViewById(R.id.ly_yes).setOnClickListener(new ExitYesClickListener(this));
        findViewById(R.id.ly_no).setOnClickListener(new ExitNoClickListener(this));
    }

}
