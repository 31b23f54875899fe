package app.lockscreen.listeners;

import android.view.View;

import b.b.k.q;

import com.example.lockscreenios.activity.GetStartActivity;

public class GetStartActionTwoListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartActionTwoListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        q.f_2.d(activity);
    }
}
