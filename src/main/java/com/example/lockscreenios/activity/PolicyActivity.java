/*
 * Shows the privacy policy string resource in a text view of activity_policy and routes the back
 * icon to onBackPressed, so the icon and the system back key close the screen the same way.
 */
package com.example.lockscreenios.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nhmedia.ioslockscreen.R;

/**
 * Privacy policy as scrolling text, with a back button.
 */
public class PolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ((TextView) findViewById(R.id.tv_policy_text)).setText(R.string.privacy_policy_text);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
